/*
 * Starts loading the site list for display.
 */
package brisavik.sms.webforms.site.presenters;

public interface ISitePresenter {
    void getSiteList();
}
