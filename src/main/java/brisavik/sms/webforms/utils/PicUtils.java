/*
 * Loads images through the content resolver, downsamples and rotates them, and saves them as JPEG
 * files in a BrisavikWebForms folder under the public Pictures directory. getCompressedFile chains
 * the steps: getImageResized calls decodeBitmap with falling sample sizes, getRotation picks the
 * EXIF or MediaStore reader, rotate applies the angle, and storeBitmap compresses in memory and
 * writes to the path built by getOutputMediaFile and getBlindAppRootFile. Errors are swallowed and
 * show up as a null bitmap or file, or as a rotation of 0. uriFromFile and previewPicture turn
 * files into uris that other apps can open.
 */
package brisavik.sms.webforms.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtils {

    /**
     * Decodes the image at the uri with decreasing sample sizes until it is
     * at least 1100 px wide; keeps the last bitmap that could be decoded.
     */
    public static Bitmap getImageResized(Context context, Uri uri) {
        Bitmap bm = null;
        Bitmap decoded;
        // Each entry is a power of two, so BitmapFactory uses it exactly. For a 4000 px wide image
        // the passes give 250, 500, 1000 and then 2000 px, and the loop stops at 2000 because that
        // reaches 1100.
        int[] sampleSizes = new int[]{16, 8, 4, 2, 1};
        int i = 0;
        try {
            do {
                decoded = decodeBitmap(context, uri, sampleSizes[i]);
                // A null decode ends the loop but leaves the last good bitmap in bm, so a failure
                // at sample size 2 still returns the size 4 result.
                if (decoded != null) {
                    bm = decoded;
                }
                i++;
            }
            while (decoded != null && decoded.getWidth() < 1100 && i < sampleSizes.length);
            // Null only when the first decode, at size 16, fails. An image under 1100 px at full
            // size runs all five passes and returns the size 1 decode.
            return bm;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Decode the bitmap at the uri with the given sample size
     */
    public static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize) {
        // With inSampleSize N the decoder keeps one pixel in N along each side, so memory falls by
        // about N squared.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        AssetFileDescriptor fileDescriptor = null;
        try {
            // A missing or unopenable uri leaves fileDescriptor null, and the method then returns
            // null.
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(theUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap actuallyUsableBitmap = null;
        if (fileDescriptor != null) {
            try {
                // A stream that is not a decodable image gives null, and an OutOfMemoryError
                // caught below also gives null; getImageResized treats either as the end of its
                // loop.
                actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                        fileDescriptor.getFileDescriptor(), null, options);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the descriptor whether decoding succeeded,
                    // returned null or ran out of memory.
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return actuallyUsableBitmap;
    }

    /**
     * Returns rotation degrees  default 0
     */
    public static int getRotation(Context context, Uri imageUri, boolean isCamera) {
        // Camera images are read from EXIF tags of the file at the uri's path; other images are
        // read from the MediaStore orientation column.
        if (isCamera) {
            return getRotationFromCamera(context, imageUri);
        } else {
            return getRotationFromGallery(context, imageUri);
        }
    }

    /**
     * Returns rotation degrees
     */
    private static int getRotationFromCamera(Context context, Uri imageUri) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            // imageUri.getPath() is opened as a filesystem path; if it cannot be read, the
            // exception is caught and the rotation stays 0.
            ExifInterface exif = new ExifInterface(imageUri.getPath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees. A missing tag defaults to
            // ORIENTATION_NORMAL, and mirrored or transposed values also leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Get rotation from gallery picture
     */
    public static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    imageUri, columns, null, null, null);
            // No cursor or an empty result leaves the rotation at 0.
            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                // getColumnIndex gives -1 when the provider lacks the column; getInt then throws,
                // and the catch leaves 0.
                result = cursor.getInt(cursor.getColumnIndex(columns[0]));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rotate the given bitmap
     */
    public static Bitmap rotate(Context context, Bitmap bitmap, int degrees) {
        return rotate(bitmap, degrees);
    }

    /**
     * Rotate the given bitmap
     * degrees - degrees you want to rotate
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, return the same bitmap instance. Any other angle
        // returns a new bitmap; for example 90 degrees turns a 2000x1500 bitmap into 1500x2000.
        if (degrees % 360 != 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // The filter flag smooths pixels for angles that are not multiples of 90.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        return bitmap;
    }

    /**
     * Store a Bitmap into a file
     */
    public static File storeBitmap(Bitmap b, String fileName) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The JPEG is built at quality 90 in memory before any target is resolved.
        b.compress(Bitmap.CompressFormat.JPEG, 90, bao);
        byte[] ba = bao.toByteArray();
        File imageFile = null;
        // An empty name returns null without touching storage, and a null name throws
        // NullPointerException here.
        if (!fileName.equals("")) {
            imageFile = getOutputMediaFile(fileName);
        }

        if (imageFile != null) {
            // Any IOException returns null instead of the file; the stream is closed either way.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(ba);
            } catch (IOException e) {
                imageFile = null;
            }
        }
        return imageFile;
    }

    public static File getOutputMediaFile(String fileName) {
        // For example, "form7" becomes Pictures/BrisavikWebForms/form7.jpg; storeBitmap overwrites
        // an existing file of that name.
        File mediaStorageDir = getBlindAppRootFile("BrisavikWebForms");
        if (mediaStorageDir == null) {
            return null;
        } else {
            return new File(mediaStorageDir.getPath()
                    + File.separator + fileName + ".jpg");
        }
    }

    /**
     * Returns the named folder in the public Pictures directory, creating it
     * if needed; null if it can't be created.
     */
    public static File getBlindAppRootFile(String name) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                name);
        if (!mediaStorageDir.exists()) {
            // mkdirs also creates missing parent folders; if it returns false, for example when
            // storage is not writable, the result is null.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * Creates a content:// URI for the given file through the app's FileProvider.
     */
    public static Uri uriFromFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException if no provider is declared with this
        // authority or the file lies outside its configured paths.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }

    /**
     * Loads at least 1100 px wide where possible, rotates using EXIF as for a camera file, and
     * saves as fileName.jpg. Null, as from storeBitmap, when the image can't be opened or decoded.
     */
    public static File getCompressedFile(Context context, Uri mImageUrl, String fileName) {
        Bitmap originalImage = getImageResized(context, mImageUrl);
        if (originalImage == null) {
            return null;
        }
        // The camera branch is always taken, so rotation comes from EXIF tags in the file at the
        // uri's path.
        int originalImageRotation = getRotation(context, mImageUrl, true);
        // The rotation runs on the downsampled bitmap, not on the full-size image.
        originalImage = rotate(context, originalImage, originalImageRotation);
        return storeBitmap(originalImage, fileName);
    }

    public static boolean deleteFileUsingUri(Uri fdelete) {
        // The uri's whole string form, scheme included, is used as the file path; delete returns
        // false when nothing is removed.
        File deleteFile = new File(String.valueOf(fdelete));
        return deleteFile.delete();
    }

    /**
     * Preview Picture of URI
     */
    public static void previewPicture(Context context, Uri selectedImageUrl) {
        // A uri without an authority is treated as a plain file path.
        if (selectedImageUrl.getAuthority() == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                File selectedFile = new File(selectedImageUrl.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + selectedFile.getAbsolutePath()), "image/*");
                context.startActivity(intent);
            } else {
                if (selectedImageUrl.getAuthority() == null) {
                    selectedImageUrl = PicUtils.uriFromFile(context, new File(selectedImageUrl.getPath()));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(selectedImageUrl, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        } else {
            // Uris with an authority, such as content uris, are passed on unchanged with a read
            // grant.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(selectedImageUrl, "image/*");
            context.startActivity(intent);
        }
    }
}
