/*
 * Declares the calls a site-list screen offers to the code that loads its sites.
 */
package brisavik.sms.webforms.site.views;

import java.util.List;

import brisavik.sms.webforms.site.models.Site;

public interface ISiteFragment {
    void populateSiteList(List<Site> listSite);

    void displayMessage();

    String getSiteIdFromList(int position);

    String getSiteNameFromList(int position);
}
