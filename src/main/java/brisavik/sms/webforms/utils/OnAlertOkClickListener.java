/*
 * Callback that Util.showAlert runs when the alert's positive button is pressed.
 */
package brisavik.sms.webforms.utils;

public interface OnAlertOkClickListener {
    void onAlertClick();
}
