/*
 * Robolectric tests of the signature pad opened from the POB form's site manager slot on a new
 * form. openPad taps the slot and checks that the "Signature" fragment is visible, sign draws a
 * fixed stroke, presses Done and returns the file named in the slot's SignatureData tag, and save
 * presses the form's save button and reads the stored form back by its Name. The tests cover
 * drawing, clearing, backing out and pressing Done without a new stroke, and check the image file,
 * the slot's placeholder and the stored path and coordinates.
 */
package brisavik.sms.webforms.signature;

import android.os.Environment;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import brisavik.sms.webforms.AppTestCase;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.SignatureFragment;
import brisavik.sms.webforms.synchronisation.view.SyncDetailsActivity;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        // The signature is written to a BrisavikWebForms folder under the public Pictures
        // directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BrisavikWebForms"), image.getParentFile());
        byte[] jpeg = Files.readAllBytes(image.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is a real JPEG.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertFalse(showsPlaceholder(slot(form)));
        JSONObject saved = save(form);
        // The stored form keeps the file path and the stroke coordinates under the site manager
        // keys.
        assertEquals(image.getPath(), saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("10,10;60,40;90,20", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void clearThenDoneRemovesTheSignatureFromTheSlot() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        // Clear followed by Done deletes the earlier file, brings back the placeholder and stores
        // empty path and coordinates.
        click(form, R.id.btn_signature_clear);
        click(form, R.id.btn_signature_done);

        assertTrue(showsPlaceholder(slot(form)));
        assertFalse(image.exists());
        JSONObject saved = save(form);
        assertEquals("", saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void clearThenDoneOnAPadWithoutAStoredPathLeavesTheSlotEmpty() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        // Adds the pad directly, with an empty point list and empty path, under the same tag and
        // container the slot uses.
        Util.addFragment(SignatureFragment.newInstance(new ArrayList<>(), "", null,
                Constants.SignatureKeys.Brisavik_Site_Manager.toString()), "Signature", form, R.id.rl_fragment_container);
        idle();

        click(form, R.id.btn_signature_clear);
        click(form, R.id.btn_signature_done);

        assertNull(form.getFragmentManager().findFragmentByTag("Signature"));
        assertTrue(showsPlaceholder(slot(form)));
    }

    @Test
    public void backLeavesTheSlotAsItWas() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        // A new stroke followed by Back must be discarded, leaving the first signature's file,
        // path and coordinates in place.
        draw(form, 200);
        click(form, R.id.btn_signature_back);

        assertNull(form.getFragmentManager().findFragmentByTag("Signature"));
        assertFalse(showsPlaceholder(slot(form)));
        JSONObject saved = save(form);
        assertEquals(image.getPath(), saved.getString("Brisavik_SM_Signature_Path"));
        assertEquals("10,10;60,40;90,20", saved.getString("Brisavik_SM_Signature_coordinates"));
    }

    @Test
    public void doneWithoutDrawingKeepsTheSignedImage() throws Exception {
        SyncDetailsActivity form = openNewPOBForm();
        File image = sign(form);

        openPad(form);
        // Done with no new stroke must not delete or replace the existing image.
        click(form, R.id.btn_signature_done);

        assertTrue(image.exists());
        assertFalse(showsPlaceholder(slot(form)));
        assertEquals(image.getPath(), save(form).getString("Brisavik_SM_Signature_Path"));
    }

    private static SyncDetailsActivity openNewPOBForm() {
        SyncDetailsActivity details = openList(synced(SITE_ID, SITE_NAME), R.id.btn_home_new_webform);
        tapRow(details, "POB Norway Offshore");
        // Waits only for the site manager slot, which is the one view these tests use.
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

    /** Opens the pad from the slot, draws and presses Done; returns the image the slot now holds. */
    private static File sign(SyncDetailsActivity form) {
        openPad(form);
        draw(form, 10);
        click(form, R.id.btn_signature_done);
        // The slot's tag is the SignatureData from the pad, and its path is the saved image.
        return new File(((SignatureData) slot(form).getTag()).getmPath());
    }

    /** Presses Save and returns the stored form. */
    private static JSONObject save(SyncDetailsActivity form) throws Exception {
        form.findViewById(R.id.btn_pob_save).performClick();
        idle();
        assertTrue(form.isFinishing());
        // The new form is found by Name, which equals the template name.
        return store().retrieve("pob_data_soup", store().lookupSoupEntryId("pob_data_soup", "Name", "POB Norway Offshore"))
                .getJSONObject(0);
    }
}
