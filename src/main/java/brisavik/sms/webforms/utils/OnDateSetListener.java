/*
 * Callback that receives the year, month and day chosen in a date picker.
 */
package brisavik.sms.webforms.utils;

import android.widget.DatePicker;

public interface OnDateSetListener {
    void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth);
}
