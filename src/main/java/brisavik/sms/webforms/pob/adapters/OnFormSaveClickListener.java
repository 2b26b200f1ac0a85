/*
 * Callback for the form's save bar: it receives the activity together with the form's initial
 * data, its list of POBBase entries, the signature data and the footer entry.
 */
package brisavik.sms.webforms.pob.adapters;

import android.app.Activity;

import java.util.List;

import brisavik.sms.webforms.pob.models.FooterItem;
import brisavik.sms.webforms.pob.models.POBBase;
import brisavik.sms.webforms.pob.models.POBInitialData;
import brisavik.sms.webforms.pob.models.POBSignatureData;

/**
 * With one abstract method, this interface can be given as a lambda.
 */
public interface OnFormSaveClickListener {
    /**
     * click on the form save bar
     * */
    void onSaveClick(Activity activity,
                     POBInitialData pobInitialData,
                     List<POBBase> list,
                     POBSignatureData pobSignatureData, FooterItem pobFooterItem);

}
