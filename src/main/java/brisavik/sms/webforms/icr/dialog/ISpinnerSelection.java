/*
 * Callback that receives the comma-joined selection from a multi-select dialog.
 */
package brisavik.sms.webforms.icr.dialog;

public interface ISpinnerSelection {
    void selectedItems(String selectedItems);
    void removeItem();
}
