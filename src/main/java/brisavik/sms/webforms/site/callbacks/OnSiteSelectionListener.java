package brisavik.sms.webforms.site.callbacks;

/**
 * Receives the name of a selected site, plus a request to hide the site name.
 */
public interface OnSiteSelectionListener {
    void onSiteSelect(String siteName);
    void hideSiteName();
}
