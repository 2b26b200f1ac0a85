package brisavik.sms.webforms.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import brisavik.sms.webforms.R;

/**
 * Date picker dialog that forwards the chosen date to an optional listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

   private int year, day, month;
    private OnDateSetListener onDateSetListener;

    public DatePickerFragment() {
    }
    /**
     * The values are kept only in fields. An instance built with the empty constructor, as the
     * system re-creates it, has zero date fields and no listener, and closes.
     */
    @SuppressLint("ValidFragment")
    public DatePickerFragment(int year, int month, int day, OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
        this.year = year;
        this.month = month;
        this.day = day;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The month follows DatePickerDialog's zero-based convention, where 0 is January.
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.datepicker);
        // Without its listener a picked date would be dropped, so the dialog is not shown.
        if (onDateSetListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The listener may be null, in which case the chosen date is dropped.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(view, year, month, day);
        }
    }


}
