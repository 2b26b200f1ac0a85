/*
 * Contract for the presenter behind the editable POB template form. It extends
 * OnFormSaveClickListener, so the same object also receives save clicks, and it handles row adds
 * and deletes on a list of POBBase, back navigation, and loading a POBView with its object id and
 * initial data.
 */
package brisavik.sms.webforms.pob.presenters;

import android.app.Activity;

import java.util.ArrayList;

import brisavik.sms.webforms.pob.adapters.OnFormSaveClickListener;
import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBView;

public interface IPOBTemplateFormPresenter extends OnFormSaveClickListener {
    /**
     * Receives the list the rows live in together with the position of the row to act on, so the
     * implementation works on the caller's list.
     */
    void onDeleteRows(ArrayList<POBBase> pobRecordList, int position);
    void onAddRows(ArrayList<POBBase> pobRecordList);
    void onBackClick(Activity activity);
    void setDataForPobForm(POBView pobView, String objectId, POBInitialData pobInitialData);
    void setInitialData(POBInitialData pobInitialData);
}
