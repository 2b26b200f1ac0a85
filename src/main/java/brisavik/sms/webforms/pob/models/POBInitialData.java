package brisavik.sms.webforms.pob.models;

/**
 * Header row of a POB form: the template, the site and the values typed above the item rows.
 * Every field starts null; a null or empty Id means the form has not been saved yet.
 */
public class POBInitialData extends POBBase {

    private String Id;
    private String TemplateName;
    private String Name;
    private String Site_id;
    /**
     * The site's name, shown as the account.
     */
    private String Account;
    private String RecordType;
    private String TemplateId;
    private String Client;
    private String EntityName;
    /**
     * Stored as yyyy-MM-dd.
     */
    private String PeriodEnding;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSite_id() {
        return Site_id;
    }

    public void setSite_id(String site_id) {
        Site_id = site_id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getRecordType() {
        return RecordType;
    }

    public void setRecordType(String recordType) {
        RecordType = recordType;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getClient() {
        return Client;
    }

    public void setClient(String client) {
        Client = client;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public String getPeriodEnding() {
        return PeriodEnding;
    }

    public void setPeriodEnding(String periodEnding) {
        PeriodEnding = periodEnding;
    }
}
