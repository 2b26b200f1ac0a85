/*
 * Date-and-time picker dialog with a 24-hour clock whose state lives in static fields. show()
 * stores the starting date, time and listener there and returns a new instance without displaying
 * it; onCreateView seeds the pickers from them, the change callbacks overwrite them, and the OK
 * button reports them to the listener. Because the fields are static, all instances share one set
 * of values, and a dialog created without show() starts from whatever the last one left, or zeros
 * if none.
 */
package brisavik.sms.webforms.icr.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.utils.OnTimeSelectListener;

public class CustomDateTimeDialog extends DialogFragment implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener, View.OnClickListener {

    private static int mYear, mMonth, mDay, mHourOfDay, mMinute;
    private static String textFromSpinner;
    private static OnTimeSelectListener mOnTimeSelectListener;
    private DatePicker dp_date;
    private static TimePicker tp_time;
    private Button btn_ok;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_custom_date_and_time_picker, container);

        dp_date = rootView.findViewById(R.id.dp_date);
        tp_time = rootView.findViewById(R.id.tp_time);
        btn_ok = rootView.findViewById(R.id.btn_ok);
        // Registers this as the date listener; the month is zero-based as DatePicker expects, so
        // March is 2, and the same zero-based month reaches onTimeSet.
        dp_date.init(mYear, mMonth, mDay, this);
        tp_time.setIs24HourView(true);
        btn_ok.setOnClickListener(this);

        // setHour and setMinute exist from API 23; older devices use the deprecated setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tp_time.setHour(mHourOfDay);
            tp_time.setMinute(mMinute);
        } else {
            tp_time.setCurrentHour(mHourOfDay);
            tp_time.setCurrentMinute(mMinute);
        }

        btn_ok.setOnClickListener(this);

        // Attached after the initial time is set, so seeding the picker does not call
        // onTimeChanged.
        tp_time.setOnTimeChangedListener(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.datepicker);
    }

    public static CustomDateTimeDialog show(Context context, int day, int month, int year, int hourOfDay, int minute, OnTimeSelectListener onTimeSelectListener) {
        mDay = day;
        mMinute = minute;
        mMonth = month;
        mYear = year;
        mHourOfDay = hourOfDay;
        mOnTimeSelectListener = onTimeSelectListener;
        return new CustomDateTimeDialog();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mDay = dayOfMonth;
        mMonth = monthOfYear;
        mYear = year;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; the listener gets day, month, year, hour and minute in
        // that order, and the dialog closes even with no listener.
        if (v.getId() == R.id.btn_ok) {
            if (mOnTimeSelectListener != null) {
                mOnTimeSelectListener.onTimeSet(mDay, mMonth, mYear, mHourOfDay, mMinute);
            }
            dismiss();
        }
    }
}
