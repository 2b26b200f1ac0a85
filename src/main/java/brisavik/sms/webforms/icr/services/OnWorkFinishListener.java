/*
 * Single no-argument notification hook, onWorkFinish, which carries no result or error data.
 */
package brisavik.sms.webforms.icr.services;

public interface OnWorkFinishListener {
    void onWorkFinish();
}
