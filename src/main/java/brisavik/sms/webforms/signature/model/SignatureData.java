package brisavik.sms.webforms.signature.model;

/**
 * Result of the signature pad: the saved image path, the drawn coordinates and the key naming the
 * signature slot it belongs to. All three start as "", never null; an empty key means the pad was
 * left without a result.
 *
 * It is posted as a sticky event and removed by instance, so equals is left as identity.
 */
public class SignatureData {

    private String mPath = "";
    private String coordinates = "";
    private String key = "";

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
