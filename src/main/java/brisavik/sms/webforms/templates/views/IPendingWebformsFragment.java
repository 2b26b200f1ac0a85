/*
 * Receives a site's pending webforms from its presenter for display.
 */
package brisavik.sms.webforms.templates.views;

import java.util.List;

import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

public interface IPendingWebformsFragment {
    void getPendingWebFormsList(List<PendingWebFormsModel> pendingFormsList);
}
