/*
 * Reads webform templates and webform records from local SmartStore soups with smart SQL and turns
 * the rows into counts or model lists. Each query method gets the store from the SmartSync manager
 * and checks that a soup exists before querying it. It asks for page 0 with a page size of LIMIT,
 * so one call returns every match up to that limit. Column 1 of each result row is read as the
 * stored JSON record. Parse and SQL errors are logged or ignored rather than thrown, so callers
 * get zero or whatever was collected before the error. The two web form list methods combine two
 * soups, and each soup's block runs on its own.
 */
package brisavik.sms.webforms.templates.services;

import com.salesforce.androidsdk.smartstore.store.QuerySpec;
import com.salesforce.androidsdk.smartstore.store.SmartSqlHelper;
import com.salesforce.androidsdk.smartstore.store.SmartStore;
import com.salesforce.androidsdk.smartsync.app.SmartSyncSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import brisavik.sms.webforms.synchronisation.presenter.SoupManager;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;
import brisavik.sms.webforms.templates.models.WebformTemplates;

import timber.log.Timber;

public class TemplateSoupManager {


    /**
     * Page size for every query. Only page 0 is ever requested, so at most 1,000,000 rows come
     * back per query and any beyond that are not read.
     */
    private static final Integer LIMIT = 1000000;

    // Doubles single quotes so a value can sit safely inside a smart SQL string literal
    private static String escape(String value) {
        // A null value stays null, and string concatenation then writes the text null into the
        // query. For example, it's becomes it''s, so the quote no longer ends the literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Counts templates whose SiteVal__c equals siteVal and whose Webform_Template__r.Country__c
     * equals country. Returns 0 if the soup is missing or the query or parse fails.
     */
    public static int getAvailableTemplates(String siteVal, String country, String userType) {
        final SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        int results = 0;
        // Skipping the query when the soup is absent leaves the count at 0, for example on a
        // device whose templates have not been synced down yet.
        if (smartStore.hasSoup("webformtemplate_soup")) {

            // Uses the same filters as getAvailableTemplatesList, so for the same inputs the count
            // matches that list's size. The ordering has no effect on the count.
            final QuerySpec querySpec = QuerySpec.buildSmartQuerySpec("Select * from {webformtemplate_soup} where {webformtemplate_soup:" + "SiteVal__c" + "} = '" + escape(siteVal) +
                    "' and {webformtemplate_soup:"  + "Webform_Template__r.Country__c" + "}='" + escape(country) + "' Order by {webformtemplate_soup:" + "Id" + "} desc", LIMIT);
            try {
                // Page index 0 with page size LIMIT returns all matching rows in one array.
                JSONArray result = smartStore.query(querySpec, 0);

                Timber.d("results %s", result.length());

                // Only the row count is used; the rows themselves are not inspected.
                results = result.length();
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return results;
    }

    /**
     * Runs the same query as getAvailableTemplates but wraps each matching row's record in a
     * WebformTemplates, highest Id first. Returns an empty list when the soup is missing.
     */
    public static List<WebformTemplates> getAvailableTemplatesList(String siteVal, String country, String userType) {
        List<WebformTemplates> templatesList= new ArrayList<>();
        final SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        if (smartStore.hasSoup("webformtemplate_soup")) {

            final QuerySpec querySpec = QuerySpec.buildSmartQuerySpec("Select * from {webformtemplate_soup} where {webformtemplate_soup:" + "SiteVal__c" + "} = '" + escape(siteVal) +
                    "' and {webformtemplate_soup:"  + "Webform_Template__r.Country__c" + "}='" + escape(country) + "' Order by {webformtemplate_soup:" + "Id" + "} desc", LIMIT);
            try {
                JSONArray result = smartStore.query(querySpec, 0);

                Timber.d("results %s", result.length());


                // getJSONArray throws if a row is not an array. That ends the loop, and the method
                // returns the templates already added.
                for (int i = 0; i < result.length(); i++) {
                    templatesList.add(new WebformTemplates(result.getJSONArray(i).optJSONObject(1)));
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
            }
        }
        return templatesList;
    }

    /**
     * Collects editable web forms for a site from two soups. icr_data_soup rows come first, then
     * pob_data_soup rows. Each group is ordered by LastModifiedDate, newest first, but the two
     * groups are not merged.
     */
    public static List<PendingWebFormsModel> getPendingWebFormsList(String siteVal) {
        List<PendingWebFormsModel> pendingForms = new ArrayList<>();
        String SOUP_NAME="icr_data_soup";
        final SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        // Each soup is checked and queried separately, so the POB rows are still returned when the
        // ICR soup is missing or its query fails.
        if (smartStore.hasSoup(SOUP_NAME)) {

            final QuerySpec querySpec = QuerySpec.buildSmartQuerySpec("Select * from {" + SOUP_NAME + "} " +
                    "where {" + SOUP_NAME + ":" + "WebformStatus__c" + "} = 'Editable' and {" + SOUP_NAME + ":" + "Site__c" + "} = '"+ escape(siteVal)+"'" +
                    " Order by {" + SOUP_NAME + ":" + "LastModifiedDate" + "} desc", LIMIT);
            try {
                JSONArray result = smartStore.query(querySpec, 0);

                Timber.d("results %s", result.length());

                for (int i = 0; i < result.length(); i++) {
                    // Rows that are not arrays, or that lack a JSON object in column 1, are
                    // skipped rather than added as empty models.
                    if(result.optJSONArray(i)!= null && result.optJSONArray(i).optJSONObject(1) !=null) {
                        PendingWebFormsModel pendingWebFormsModel = new PendingWebFormsModel();
                        pendingWebFormsModel.setId(result.optJSONArray(i).optJSONObject(1).optString("Id"));
                        // With Android's org.json, a JSON null stored in TemplateId__c reads back
                        // as the text null, so those rows take WebformTemplate__c instead. An
                        // absent key yields an empty string, which is kept as the template id.
                        if(result.optJSONArray(i).optJSONObject(1).optString("TemplateId__c").equals("null"))
                            pendingWebFormsModel.setTemplate_id(result.optJSONArray(i).optJSONObject(1).optString("WebformTemplate__c"));
                                else
                        pendingWebFormsModel.setTemplate_id(result.optJSONArray(i).optJSONObject(1).optString("TemplateId__c"));
                        // optString turns missing fields into empty strings, so these setters
                        // never receive null.
                        pendingWebFormsModel.setName(result.optJSONArray(i).optJSONObject(1).optString("Name"));
                        pendingWebFormsModel.setTemplate_type(result.optJSONArray(i).optJSONObject(1).optString("RecordType__c"));
                        pendingWebFormsModel.setTemplate_name(result.optJSONArray(i).optJSONObject(1).optString("TemplateName__c"));
                        pendingWebFormsModel.setLastModifiedDate(result.optJSONArray(i).optJSONObject(1).optString("LastModifiedDate"));
                        pendingForms.add(pendingWebFormsModel);
                    }
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }

            // Runs whether or not the ICR soup existed. Its rows are appended after any ICR rows
            // already in the list.
            if (smartStore.hasSoup("pob_data_soup")) {

                final QuerySpec querySpec1 = QuerySpec.buildSmartQuerySpec("Select * from {pob_data_soup} " +
                        "where {pob_data_soup:WebformStatus__c} = 'Editable' and {pob_data_soup:Site__c} = '" + escape(siteVal) + "'" +
                        " Order by {pob_data_soup:LastModifiedDate} desc", LIMIT);
                try {
                    JSONArray poburesult = smartStore.query(querySpec1, 0);

                    // The log line shows this soup's total count from SoupManager next to the
                    // filtered count.
                    Timber.d("results %s", poburesult.length()+" total count--"+SoupManager.getDataCount("pob_data_soup"));

                    for (int i = 0; i < poburesult.length(); i++) {
                        if(poburesult.optJSONArray(i)!= null && poburesult.optJSONArray(i).optJSONObject(1) !=null) {
                            PendingWebFormsModel pendingWebFormsModel = new PendingWebFormsModel();
                            pendingWebFormsModel.setId(poburesult.optJSONArray(i).optJSONObject(1).optString("Id"));

                            // Uses the same null-text fallback to WebformTemplate__c as the ICR
                            // block.
                            if(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c").equals("null"))
                                pendingWebFormsModel.setTemplate_id(poburesult.optJSONArray(i).optJSONObject(1).optString("WebformTemplate__c"));
                            else
                                pendingWebFormsModel.setTemplate_id(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c"));

                            pendingWebFormsModel.setName(poburesult.optJSONArray(i).optJSONObject(1).optString("Name"));
                            pendingWebFormsModel.setTemplate_type(poburesult.optJSONArray(i).optJSONObject(1).optString("RecordType__c"));
                            pendingWebFormsModel.setTemplate_name(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateName__c"));
                            pendingWebFormsModel.setLastModifiedDate(poburesult.optJSONArray(i).optJSONObject(1).optString("LastModifiedDate"));
                            pendingForms.add(pendingWebFormsModel);
                        }
                    }

                } catch (JSONException e) {
                    Timber.e(e, "JSONException occurred while parsing");
                } catch (SmartSqlHelper.SmartSqlException e) {
                    e.printStackTrace();
                }
            }
        // Empty when neither soup exists or no editable rows match the site.
        return pendingForms;

    }

    /**
     * Mirrors getPendingWebFormsList but keeps rows whose WebformStatus__c is Completed. Each
     * soup's rows are ordered by Id descending instead of LastModifiedDate, and ICR rows still
     * come before POB rows.
     */
    public static List<PendingWebFormsModel> getSubmittedWebFormsList(String siteVal) {
        List<PendingWebFormsModel> pendingForms = new ArrayList<>();
        String SOUP_NAME="icr_data_soup";
        final SmartStore smartStore = SmartSyncSDKManager.getInstance().getSmartStore();

        if (smartStore.hasSoup(SOUP_NAME)) {
            final QuerySpec querySpec = QuerySpec.buildSmartQuerySpec("Select * from {" + SOUP_NAME + "} " +
                    "Where {" + SOUP_NAME + ":" + "WebformStatus__c" + "}='Completed' and {" + SOUP_NAME + ":" + "Site__c" + "} = '"+ escape(siteVal)+"'" +
                    " Order by {" + SOUP_NAME+ ":" + "Id" + "} desc", LIMIT);
            try {
                JSONArray Icrresult = smartStore.query(querySpec, 0);

                Timber.d("results %s", Icrresult.length());

                for (int i = 0; i < Icrresult.length(); i++) {
                    // The row guard and the template id fallback work as in the pending list.
                    if(Icrresult.optJSONArray(i)!= null && Icrresult.optJSONArray(i).optJSONObject(1) !=null) {
                        PendingWebFormsModel pendingWebFormsModel = new PendingWebFormsModel();
                        pendingWebFormsModel.setId(Icrresult.optJSONArray(i).optJSONObject(1).optString("Id"));
                        if(Icrresult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c").equals("null"))
                            pendingWebFormsModel.setTemplate_id(Icrresult.optJSONArray(i).optJSONObject(1).optString("WebformTemplate__c"));
                        else
                        pendingWebFormsModel.setTemplate_id(Icrresult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c"));
                        // Fields are copied in a different order from the pending method, but the
                        // same six values end up in each model.
                        pendingWebFormsModel.setTemplate_name(Icrresult.optJSONArray(i).optJSONObject(1).optString("TemplateName__c"));
                        pendingWebFormsModel.setName(Icrresult.optJSONArray(i).optJSONObject(1).optString("Name"));
                        pendingWebFormsModel.setTemplate_type(Icrresult.optJSONArray(i).optJSONObject(1).optString("RecordType__c"));
                        pendingWebFormsModel.setLastModifiedDate(Icrresult.optJSONArray(i).optJSONObject(1).optString("LastModifiedDate"));
                        pendingForms.add(pendingWebFormsModel);
                    }
                }
            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }

        // Independent of the ICR block, so completed POB forms are still returned when the ICR
        // soup is absent or its query fails.
        if (smartStore.hasSoup("pob_data_soup")) {

            final QuerySpec querySpec1 = QuerySpec.buildSmartQuerySpec("Select * from {pob_data_soup} " +
                    "Where {pob_data_soup:WebformStatus__c}='Completed' and {pob_data_soup:Site__c} = '"+ escape(siteVal)+"'" +
                    " Order by {pob_data_soup:Id} desc", LIMIT);
            try {
                JSONArray poburesult = smartStore.query(querySpec1, 0);

                Timber.d("results %s", poburesult.length());

                for (int i = 0; i < poburesult.length(); i++) {
                    if(poburesult.optJSONArray(i)!= null && poburesult.optJSONArray(i).optJSONObject(1) !=null) {
                        PendingWebFormsModel pendingWebFormsModel = new PendingWebFormsModel();
                        pendingWebFormsModel.setId(poburesult.optJSONArray(i).optJSONObject(1).optString("Id"));
                        if(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c").equals("null"))
                            pendingWebFormsModel.setTemplate_id(poburesult.optJSONArray(i).optJSONObject(1).optString("WebformTemplate__c"));
                        else
                        pendingWebFormsModel.setTemplate_id(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateId__c"));
                        pendingWebFormsModel.setTemplate_name(poburesult.optJSONArray(i).optJSONObject(1).optString("TemplateName__c"));
                        pendingWebFormsModel.setName(poburesult.optJSONArray(i).optJSONObject(1).optString("Name"));
                        pendingWebFormsModel.setTemplate_type(poburesult.optJSONArray(i).optJSONObject(1).optString("RecordType__c"));
                        pendingWebFormsModel.setLastModifiedDate(poburesult.optJSONArray(i).optJSONObject(1).optString("LastModifiedDate"));
                        pendingForms.add(pendingWebFormsModel);
                    }
                }

            } catch (JSONException e) {
                Timber.e(e, "JSONException occurred while parsing");
            } catch (SmartSqlHelper.SmartSqlException e) {
                e.printStackTrace();
            }
        }
        // Empty when neither soup exists or neither has completed forms for the site.
        return pendingForms;
    }


}
