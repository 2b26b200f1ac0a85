/*
 * Turns a SignatureView's state into a SignatureData and reports it through onDonePressed. On
 * validation, a drawn signature is written as a JPEG over white to the given file, or to a new
 * file when that one is missing. After a clear with nothing drawn, the stored data is emptied and
 * the old file deleted. Otherwise the given path and coordinates pass through unchanged. Back
 * reports the same data object with an empty key.
 */
package brisavik.sms.webforms.signature.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import brisavik.sms.webforms.signature.model.SignatureData;
import brisavik.sms.webforms.signature.view.ISignatureFragment;
import brisavik.sms.webforms.signature.view.SignatureView;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

public class SignaturePresenter implements ISignaturePresenter {
    private ISignatureFragment iSignatureFragment;
    private String mPath;
    /**
     * Set by onClear and never reset here, so every later validation with no coordinates takes the
     * clearing branch.
     */
    private boolean isClearPressed = false;

    public SignaturePresenter(ISignatureFragment iSignatureFragment) {
        this.iSignatureFragment = iSignatureFragment;
    }

    /**
     * The one instance is reused, so every onDonePressed call receives the same object.
     */
    private SignatureData signatureData = new SignatureData();


    @Override
    public void onSignatureValidation(SignatureView signatureView, String mPath, String dimension, String key) {
        this.mPath = mPath;
        // Non-null, non-empty coordinates mean the view holds a drawing.
        if (signatureView.getSignatureCoordinates() != null && !signatureView.getSignatureCoordinates().equals("")) {
            getImageFromSignatureView(mPath, signatureView);
            Timber.d("size--" + signatureView.getSignatureCoordinates());
            // this.mPath may now be a new file path chosen by getImageFromSignatureView, or "" when
            // the image could not be written.
            signatureData.setmPath(this.mPath);
            signatureData.setCoordinates(signatureView.getSignatureCoordinates());
        } else if (isClearPressed) {
            signatureData.setCoordinates("");
            signatureData.setmPath("");
            // No stored image comes as a null path; there is then no file to delete.
            File imageFile = new File(mPath != null ? mPath : "");
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } else {
            // Nothing drawn and no clear: the given path is kept, and the coordinates are passed
            // on as the view reports them, null or "".
            signatureData.setmPath(this.mPath);
            signatureData.setCoordinates(signatureView.getSignatureCoordinates());
        }
        signatureData.setKey(key);
        iSignatureFragment.onDonePressed(signatureData);
    }

    @Override
    public void onClear(SignatureView signatureView) {
        isClearPressed = true;
        signatureView.clear();
    }


    @Override
    public void onBackPressed() {
        // Only the key is changed; the path and coordinates from the last validation, if any, are
        // reported again.
        signatureData.setKey("");
        iSignatureFragment.onDonePressed(signatureData);
    }

    /**
     * Works on the mPath field, not on the path parameter.
     */
    private void getImageFromSignatureView(String path, SignatureView signatureView) {
        // An existing file at mPath is overwritten; otherwise Util.getOutputMediaFile(1) supplies
        // the path.
        if (mPath == null || mPath.equals("") || !new File(mPath).exists()) {
            mPath = Util.getOutputMediaFile(1);
        }


        // The stream is closed however the write ends. A failed write, or a view of zero size,
        // reports no image ("").
        try (FileOutputStream out = new FileOutputStream(mPath)) {
            Bitmap bitmap = getBitmapFromView(signatureView);
                /* 100 to keep full quality of the image */
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
        } catch (IOException | IllegalArgumentException ioex) {
            ioex.printStackTrace();
            mPath = "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            mPath = "";
        }


    }

    public static Bitmap getBitmapFromView(View view) {
        // createBitmap throws IllegalArgumentException for a zero width or height, which the
        // caller catches. RGB_565 has no alpha channel.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        view.getBackground();
        // White is filled first, so the signature is drawn over an opaque white background.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
}
