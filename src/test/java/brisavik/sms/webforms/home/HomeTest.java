package brisavik.sms.webforms.home;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.home.view.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    @Test
    public void startsToHomeWithTheSyncAlertAndTheUsersName() {
        MainActivity activity = startMain();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rr_container) instanceof HomeFragment);
        assertEquals(USER_NAME, ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.text_message_to_sync),
                org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
    }
}
