package brisavik.sms.webforms.icr.models;

/**
 * One option of a multiple-choice list: its name and whether it is ticked.
 */
public class MultiselectionModel {

    private String name;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
