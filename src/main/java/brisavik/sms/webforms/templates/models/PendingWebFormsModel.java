package brisavik.sms.webforms.templates.models;

import java.io.Serializable;

/**
 * One saved web form (ICR or POB) as shown in the pending and submitted lists. Values are copied
 * from the local soup as given; LastModifiedDate stays the raw server timestamp. Serializable so
 * it can travel in a fragment's arguments.
 */
public class PendingWebFormsModel implements Serializable {

    private String id;
    private String template_id;
    private String name;
    private String template_type;
    private String template_name;
    private String lastModifiedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
