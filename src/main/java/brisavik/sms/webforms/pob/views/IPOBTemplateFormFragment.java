/*
 * Callbacks that a POB form view receives: rows for display, fresh initial data, back navigation,
 * and whole replacement row lists after rows are added or deleted.
 */
package brisavik.sms.webforms.pob.views;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBData;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBItem;
import brisavik.sms.webforms.pob.models.POBView;

public interface IPOBTemplateFormFragment {
    void getFormRows(List<POBItem> items, POBData data);

    void getFreshInitialData(POBInitialData pobInitialData);

    void onBackClicked(Activity activity);

    void getDataForPobForm(POBView pobView, ArrayList<POBBase> pobRows);

    void deleteRow(ArrayList<POBBase> pobRows);

    void addRow(ArrayList<POBBase> pobRows);


}
