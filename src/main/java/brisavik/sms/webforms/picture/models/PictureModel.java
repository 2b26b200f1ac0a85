package brisavik.sms.webforms.picture.models;

/**
 * One signature image to download: the Attachment id, the record that holds it, that record's
 * form type ("Incident Root Cause Analysis" or "Webform POB Spec") and, once saved, the local file
 * path.
 */
public class PictureModel {

    private String objectId;
    private String id;
    private String type;
    private String path;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
