/*
 * Callbacks through which a view follows a sync: upload and download percentages, per-kind counts,
 * value-of-total progress, and the end or error of each phase.
 */
package brisavik.sms.webforms.synchronisation.view;

public interface ISynchronisationView {

    void onSyncDownPercentage(int status);

    void onSyncUpPercentage(int status);

    void onSynchronisationEnd(int status);

    void onSynchronisationError();

    void onSiteSync(int value);

    void onImageSync(int value, int total);

    void onWebFormTemplatesSync(int value);

    void onICRTemplateSync(int value);

    void onPOBTemplateSync(int value);

    void onSyncUpICR(int value, int total);

    void onSyncUpPOB(int value, int total);

    void onSyncUpEnd();

    void onSyncUpError();
}
