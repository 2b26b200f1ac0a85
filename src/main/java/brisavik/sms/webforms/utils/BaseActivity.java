/*
 * Base for the app's activities on top of the Salesforce SDK activity. On creation it keeps the
 * screen on and loads the shared preferences for subclasses to use. Each touch first goes to the
 * normal dispatch; when a text field had focus, a tap lifted outside it hides the soft keyboard
 * and clears that focus. Two helpers give buttons a selected or normal background and text colour.
 */
package brisavik.sms.webforms.utils;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.ui.SalesforceActivity;

import brisavik.sms.webforms.R;

public class BaseActivity extends SalesforceActivity {

    protected SharedPreferences preferences;

    /**
     * Called when RestClient is not null and ready to be used
     */
    @Override
    public void onResume(RestClient client) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Loaded once here, so subclasses can read preferences from onCreate onward.
        preferences = Util.getSharedPreference(this);
    }


    /**
     * Focus is read before dispatch, and again after it for w; nothing is done when no view holds
     * focus after the tap. The dispatch result is returned unchanged, so this check never consumes
     * the event.
     */
    @Override public boolean dispatchTouchEvent( MotionEvent event ) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into the coordinates of w's parent so it can be compared
            // with getLeft and getRight: with w at screen x 100 and left 20, a tap at raw x 90
            // gives 90 + 20 - 100 = 10, left of 20, so it falls outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];


            // Acts only when the finger lifts, so a drag that starts outside the field does not
            // close the keyboard early.
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getWindow( ).getCurrentFocus().getWindowToken(), 0);
                // Clears focus from the view that held it before dispatch, which may differ from
                // w.
                v.clearFocus();
            }
        }
        return ret;
    }

    /**
     * Selected style: selected background drawable with blue text; setDeSelectedView restores the
     * normal drawable with white text.
     */
    protected void setSelectedView(Button button){
        button.setBackgroundResource(R.drawable.btn_selected_background);
        button.setTextColor(Color.parseColor("#568ADD"));
    }

    protected void setDeSelectedView(Button button) {

        button.setBackgroundResource(R.drawable.btn_normal_background);
        button.setTextColor(Color.parseColor("#ffffff"));
    }



}
