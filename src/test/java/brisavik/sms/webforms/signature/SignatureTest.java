package brisavik.sms.webforms.signature;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.MainActivity;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signature pad as the POB form's site manager slot opens it in SyncDetailsActivity, on a new
 * form of the sample site.
 */
@Config(qualifiers = "h3000dp")
public class SignatureTest extends AppTestCase {

    @Test
    public void drawAndDoneSavesAJpegThatTheSlotShowsAndKeepsTheCoordinatesForUpload() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();

        File image = sign(form);

        assertNull(form.getFragmentManager().findFragmentByTag("Signature"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BrisavikWebForms"), image.getParentFile());
        byte[] jpeg = Files.readAllBytes(image.toPath());
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertFalse(showsPlaceholder(form));
        JSONObject saved = save(form);
        assertEquals(image.getPath(), saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("10,10;60,40;90,20", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void clearThenDoneRemovesTheSignatureFromTheSlot() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        click(form, R.id.btn_signature_clear);
        click(form, R.id.btn_signature_done);

        assertTrue(showsPlaceholder(form));
        assertFalse(image.exists());
        JSONObject saved = save(form);
        assertEquals("", saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void backLeavesTheSlotAsItWas() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        draw(form, 200);
        click(form, R.id.btn_signature_back);

        assertNull(form.getFragmentManager().findFragmentByTag("Signature"));
        assertFalse(showsPlaceholder(form));
        JSONObject saved = save(form);
        assertEquals(image.getPath(), saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("10,10;60,40;90,20", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void doneWithoutDrawingKeepsTheSignedImage() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        click(form, R.id.btn_signature_done);

        assertTrue(image.exists());
        assertFalse(showsPlaceholder(form));
        assertEquals(image.getPath(), save(form).getString("Brisavik_SM_Signature_Path"));
    }

    private static SyncDetailsActivity openNewPOBForm() {
        MainActivity main = startMain();
        main.setSiteId("001000000000001AAA", "Bergen Offshore Base");
        synchronise(main);
        click(main, R.id.btn_home_new_webform);
        SyncDetailsActivity details = Robolectric.buildActivity(SyncDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = details.findViewById(R.id.rvTemplates);
        waitFor("the templates", () -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (hasText(item, "POB")) {
                item.performClick();
            }
        }
        waitFor("the form", () -> details.findViewById(R.id.iv_site_manager_signature) != null);
        return details;
    }

    private static ImageView slot(SyncDetailsActivity form) {
        return form.findViewById(R.id.iv_site_manager_signature);
    }

    private static void openPad(SyncDetailsActivity form) {
        slot(form).performClick();
        idle();
        assertTrue(form.getFragmentManager().findFragmentByTag("Signature").isVisible());
    }

    /** Draws one stroke on the pad, starting at (x, 10). */
    private static void draw(SyncDetailsActivity form, int x) {
        View pad = form.findViewById(R.id.signature_view);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 50, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 80, 20, 0));
    }

    /** Opens the pad from the slot, draws and presses Done; returns the image the slot now holds. */
    private static File sign(SyncDetailsActivity form) {
        openPad(form);
        draw(form, 10);
        click(form, R.id.btn_signature_done);
        return new File(((SignatureData) slot(form).getTag()).getmPath());
    }

    private static boolean showsPlaceholder(SyncDetailsActivity form) {
        Bitmap placeholder = ((BitmapDrawable) form.getDrawable(R.drawable.signature_icon)).getBitmap();
        return ((BitmapDrawable) slot(form).getDrawable()).getBitmap().sameAs(placeholder);
    }

    /** Presses Save and returns the stored form. */
    private static JSONObject save(SyncDetailsActivity form) throws Exception {
        form.findViewById(R.id.btn_pob_save).performClick();
        idle();
        assertTrue(form.isFinishing());
        return store().retrieve("pob_data_soup", store().lookupSoupEntryId("pob_data_soup", "Name", "POB Norway Offshore"))
                .getJSONObject(0);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
