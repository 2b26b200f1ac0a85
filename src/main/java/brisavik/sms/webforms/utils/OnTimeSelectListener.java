/*
 * Callback that receives a full date and time: year, month, day, hour and minute.
 */
package brisavik.sms.webforms.utils;

public interface OnTimeSelectListener {
    void onTimeSet(int year, int month, int dayOfMonth, int hourOfDay, int minute);
}
