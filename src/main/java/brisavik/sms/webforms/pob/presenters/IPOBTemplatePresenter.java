/*
 * Contract for the POB template screen's presenter: it takes initial data, handles back
 * navigation, and saves using the delivery info id, the chosen option view, a status and the
 * POBView being edited.
 */
package brisavik.sms.webforms.pob.presenters;

import android.app.Activity;

import brisavik.sms.webforms.option.views.OptionView;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBView;

public interface IPOBTemplatePresenter {
    void onBackClick(Activity activity);
    void onSaveClick(Activity context, String deliveryinfoId, OptionView optionTypeView, POBInitialData initialData, String status, POBView pobView);
    void setInitialData(POBInitialData initialData);
}
