/*
 * Callbacks for adding a new row and for deleting the row at a given position.
 */
package brisavik.sms.webforms.pob.adapters;

public interface IPOBTemplateAdapter {
    void onAddClick();
    void onDeleteClick(int position);
}
