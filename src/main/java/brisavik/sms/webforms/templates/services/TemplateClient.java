/*
 * Downloads template records by handing fixed object, soup, index and field settings to the shared
 * synchronisation client. It then translates that client's generic success and failure callbacks
 * into the template-specific callback. The soup it fills is the one TemplateSoupManager later
 * queries.
 */
package brisavik.sms.webforms.templates.services;

import brisavik.sms.webforms.synchronisation.presenter.OrchestrationAPICallback;
import brisavik.sms.webforms.synchronisation.presenter.SynchronisationClient;
import brisavik.sms.webforms.templates.models.WebformTemplates;

public class TemplateClient implements ITemplateClient {


    private SynchronisationClient synchronisationClient;

    public TemplateClient(SynchronisationClient synchronisationClient){
        this.synchronisationClient = synchronisationClient;
    }

    @Override
    public void syncTemplatesDown(final TemplatesSyncDownCallBack templatesSyncDownCallBack) {
        // The soup name here must match the name TemplateSoupManager queries. If they differ,
        // template lookups find no soup and return zero or an empty list.
        synchronisationClient.syncDown("WebformDraft__c", "webformtemplate_soup",
                WebformTemplates.FINALISED_TEMPLATES_INDEX_SPEC, WebformTemplates.FINALISED_TEMPLATES_FIELDS_SYNC_DOWN,
                new OrchestrationAPICallback() {
                    @Override
                    public void onSucceeded() {
                        templatesSyncDownCallBack.onSucceededTemplates();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // The error code is passed through unchanged.
                        templatesSyncDownCallBack.onFailedTemplates(errorCode);
                    }
                });
    }
}
