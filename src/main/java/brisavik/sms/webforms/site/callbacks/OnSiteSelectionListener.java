package brisavik.sms.webforms.site.callbacks;

/**
 * Receives the Id of a selected site, plus a request to hide the site name.
 */
public interface OnSiteSelectionListener {
    void onSiteSelect(String siteId);
    void hideSiteName();
}
