/*
 * Single no-argument notification hook, onSignatureUpdate, which passes no data to implementers.
 */
package brisavik.sms.webforms.icr.services;

public interface OnSignatureUpdateListener {
    void onSignatureUpdate();
}
