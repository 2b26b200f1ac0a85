package brisavik.sms.webforms.synchronisation.model;

/**
 * A synced record known by its Id. Only Util.contains reads it, and nothing builds one yet.
 */
public class SyncDetails {

    private String id;

    public String getId() {
        return id;
    }
}
