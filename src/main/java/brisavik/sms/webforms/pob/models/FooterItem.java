/*
 * A POBBase entry that adds one save flag, read with isSave and set with setSave.
 */
package brisavik.sms.webforms.pob.models;

public class FooterItem extends POBBase {

    private boolean isSave;

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }
}
