/*
 * Contract for starting a template download that reports its outcome through a callback.
 */
package brisavik.sms.webforms.templates.services;

public interface ITemplateClient {

    void syncTemplatesDown(TemplatesSyncDownCallBack templatesSyncDownCallBack);

}
