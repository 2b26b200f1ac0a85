/*
 * Single callback through which initial POB data reaches a view.
 */
package brisavik.sms.webforms.pob.views;

import brisavik.sms.webforms.pob.models.POBInitialData;

public interface IPOBTemplateFragment {
    void getInitialData(POBInitialData pobInitialData);
}
