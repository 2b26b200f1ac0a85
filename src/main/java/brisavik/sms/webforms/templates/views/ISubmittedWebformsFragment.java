/*
 * Receives the submitted webforms, held in the pending-webform model, for display.
 */
package brisavik.sms.webforms.templates.views;

import java.util.List;

import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface ISubmittedWebformsFragment {

    void getSubmittedWebformList(List<PendingWebFormsModel> pendingFormsList);
}
