/*
 * Single no-argument callback; what happens on a sign event is left to the implementer.
 */
package brisavik.sms.webforms.pob.adapters;

public interface OnSignatureGetListener {
    public void onSign();
}
