/*
 * Shared constants: fragment tags, preference keys, date patterns, handler message codes,
 * Salesforce API names, and the signature and sync status enums.
 */
package brisavik.sms.webforms.utils;

public class Constants {
    public static final String EMPTY_STRING = "";
    /**
     * The literal four-letter text "null", not a null reference.
     */
    public static final String NULL_STRING = "null";
    public static final String LOCAL_ = "local_";

    /**
     * Tags for fragment transactions; each screen has its own distinct value.
     */
    public static final String ICR_Template_Tag = "IcrTemplate";
    public static final String POB_Template_Tag = "PobTemplate";
    public static final String Edit_ICR_Template_Tag = "EditIcrTemplate";
    public static final String Available_Template_Tag = "AvailableTemplateTag";
    public static final String Pending_Webforms_Tag = "PendingWebformTag";
    public static final String Submitted_WebForms_Tag = "SubmittedWebformTag";
    public static final String Home_Tag = "HomeFragmentTag";
    public static final String Site_First_Tag = "SiteFragmentTag";
    public static final String Synchronisation_Tag = "SynchronisationTag";

    public static final String INCIDENT_ROOT = "Incident Root Cause Analysis";
    public static final String PEOPLE_ON_BOARDING = "Webform POB Spec";


    // Preference
    public static final String preference = "pref_webforms";
    /**
     * Not final, so any code can reassign these keys at run time.
     */
    public static String siteName = "SiteName";
    public static String siteid = "SiteId";
    public static final String version = "versionKey";
    public static final String update = "updatelKey";
    public static final String Sync = "Sync";
    public static final String SyncDoneMessage = "SyncDoneMessage";
    /**
     * Pattern letters follow java.text.SimpleDateFormat: yyyy is the year, MM the month, dd the
     * day, HH the 24-hour hour and mm minutes.
     */
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dateFormat_ddMMyyyy = "dd/MM/yyyy";
    public static final String  dateTimeFormat = "dd/MM/yyyy HH:mm";
    public static final String ID = "Id";


    // Handler message types
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_ERROR = 1;

    // API CONSTANTS
    public static final String API_VERSION = "v43.0";
    /**
     * A __c suffix marks a custom Salesforce object or field name.
     */
    public static final String WEBFORM_ITEM = "WebformItem__c";
    public static final String WEBFORM_POB = "Webform POB Spec";
    public static final String WEBFORM_APPROVAL = "WebformICRApproval__c";
    public static final String WEBFORM_RECURRENCE = "WebformRecurrence__c";

    public static final String ICRWEBFORMDESCRIPTION = "ICRWebformDescription__c";



    public static final String RecordType = "RecordType";

    /**
     * A boxed Integer of ten million, so unboxing it is needed wherever an int is expected.
     */
    public static final Integer LIMIT = 10000000;


    public static final String WEBFORM_KPI = "WebformKPI__c";

    public static final String WEBFORM_ROOT_CAUSE = "Webform_Immediate_Root_Cause__c";

    public static final String IMAGE_DIRECTORY_NAME = "BrisavikWebForms";


    /**
     * Names of the signature slots; name() gives the constant's text as written, for example
     * "Salus_Signature".
     */
    public enum SignatureKeys {
        SuperVisor_Signature,
        GeneralManager_Signature,
        Salus_Signature,
        Brisavik_Site_Manager,
        Client_Representative
    }

    public enum SyncStatus {
        Complete,
        Incomplete
    }




}
