package brisavik.sms.webforms.templates.views;

import java.util.List;

import brisavik.sms.webforms.templates.models.WebformTemplates;

/**
 * Implemented by the fragment that shows a site's available templates.
 */
public interface IAvailableTemplatesFragment {
	// Method used to set available template list on fragment
	void getAvailableTemplateList(List<WebformTemplates> wfTemplateList);
}
