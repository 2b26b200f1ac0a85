/*
 * Static helpers used across the app: runtime storage permission checks, fragment transactions,
 * shared preferences, alert and loader dialogs, date string conversions to and from the Salesforce
 * TIMESTAMP_FORMAT, string cleanup, connectivity checks, and writing images to the
 * BrisavikWebForms folder under public Pictures. The class holds no instance state. The only
 * shared objects are the static comparator and the imported TIMESTAMP_FORMAT used by several
 * conversions. Parsing and file errors are mostly absorbed: dates become an empty string or null,
 * numbers become 0, and file writes return null or a path, while the comparator throws instead.
 */
package brisavik.sms.webforms.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import brisavik.sms.webforms.MainApplication;
import brisavik.sms.webforms.R;
import brisavik.sms.webforms.icr.dialog.CustomDateTimeDialog;
import brisavik.sms.webforms.synchronisation.model.SyncDetails;
import brisavik.sms.webforms.templates.models.PendingWebFormsModel;

import timber.log.Timber;

import static com.salesforce.androidsdk.smartsync.util.Constants.TIMESTAMP_FORMAT;

public class Util {

    /**
     * Request code passed to requestPermissions; an activity's permission result callback can
     * match on 123 to pick out the storage request.
     */
    public final static int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;

    public static boolean checkPermission(final Handler handler, final Context context, String permission) {

        // Below Android M, permissions are granted at install time, so true is returned without
        // any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // False means a rationale dialog or a request was started, and the outcome arrives
            // later through the activity's permission callback with code 123.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity here and below, so a non-activity context throws
                // ClassCastException.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(context.getString(R.string.permission_alert));
                    alertBuilder.setMessage(context.getString(R.string.permission_text));
                    alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE));

                    // The dialog is built and shown on the handler's thread; its yes button sends
                    // the same request as the else branch.
                    handler.post(() -> alertBuilder.create().show());
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                }
                return false;

            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Replaces whatever the container holds, and the back-stack entry lets Back restore it.
     * commitAllowingStateLoss avoids IllegalStateException after onSaveInstanceState, but the
     * change can then be lost when the activity state is restored.
     */
    public static void loadFragment(Fragment fragment, String fragmentName, Activity activity, int containerId) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, fragmentName);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Unlike loadFragment, this stacks the new fragment on top, and the fragments already in the
     * container stay attached.
     */
    public static void addFragment(Fragment fragment, String fragmentName, Activity activity, int containerId) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, fragmentName);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
    }

    public static SharedPreferences getSharedPreference(Context context) {
        // All callers share the private "pref_webforms" file, and the framework returns the same
        // SharedPreferences instance for the same name.
        return context.getSharedPreferences("pref_webforms", Context.MODE_PRIVATE);
    }

    /**
     * Sorts newest first because p2 is compared to p1: if p1 was modified earlier the result is
     * positive and p1 sorts after p2. An unparseable date throws IllegalArgumentException out of
     * the sort.
     */
    public static Comparator comparator = new Comparator<PendingWebFormsModel>() {
        DateFormat df = TIMESTAMP_FORMAT;

        public int compare(PendingWebFormsModel p1, PendingWebFormsModel p2) {
            try {
                return df.parse(p2.getLastModifiedDate()).compareTo(df.parse(p1.getLastModifiedDate()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
    };

    public static String sanitizeText(String value){
        // Maps null, empty and the literal text "null" to empty. The check is case-sensitive, so
        // "NULL" is kept.
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            value = "";
        }
        return value;
    }

    public static String removeTrailingComma(String str) {
        // Removes only one comma, so "a,b,," becomes "a,b,"; null and empty input come back
        // unchanged.
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static String removePrefix(String str) {
        // Strips one leading comma, so ",a,b" becomes "a,b"; null and empty input pass through.
        if (str != null && str.length() > 0 && str.charAt(0) == ',') {
            str = str.substring(1);
        }
        return str;
    }

    public static void viewSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns a timestamped path for a signature image (type 1), otherwise null
     */
    public static String getOutputMediaFile(int type) {
        // To be safe, I should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BrisavikWebForms");
        // This location works best if you want the created images to be shared
        // between applications and persist after the app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Timber.d("Oops! Failed create BrisavikWebForms directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The timestamp has one-second precision, so two calls in the same second give the same
        // path. Any type other than 1 returns null, though the folder may already have been
        // created.
        if (type == 1) {
            return new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_SIGNATURE_" + timeStamp + ".jpg").getAbsolutePath();
        }
        return null;
    }

    /**
     * Check if internet connection available
     *
     * @return true if connected, else false
     */
    public static boolean isConnected() {
        // Uses the application context from MainApplication, so callers need no context of their
        // own.
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * Only the positive button runs the callback, and only when it is non-null; AlertDialog
     * dismisses itself after either button. isCancelable decides whether Back or an outside touch
     * can close it without running the callback.
     */
    public static void showAlert(final Activity activity, String message, final OnAlertOkClickListener onAlertOkClickListener, boolean isNegativeButton, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_title));
        builder.setMessage(message);

        String positiveText = activity.getString(android.R.string.ok);
        String negativeText = activity.getString(android.R.string.cancel);

        // positive button listener
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (onAlertOkClickListener != null)
                    onAlertOkClickListener.onAlertClick();
            }
        });

        if (isNegativeButton) {
            // negative button listener
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(isCancelable);
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable dialog with the progress layout, which stays up until the caller
     * dismisses the returned dialog.
     */
    public static Dialog setLoader(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.progress);
        Dialog progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Converts a Salesforce timestamp to the given format; empty if it can't be parsed.
     */
    public static String convertFormat(String dateTime, String format) {
        String formattedDateString = "";
        try {
            // The output pattern uses the default locale and time zone. A bad output pattern
            // throws IllegalArgumentException, which is not caught.
            Date date = TIMESTAMP_FORMAT.parse(dateTime);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(format);

            formattedDateString = outputFormatter.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return formattedDateString;
    }

    public static String convertToSalesforceFormat(String dateTime) {
        String formattedDateString = "";
        try {
            // Input must start with dd/MM/yyyy HH:mm and is read in the device time zone; parse
            // reads only the leading match, so trailing text is ignored.
            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(dateTime);
            SimpleDateFormat outputFormatter = (SimpleDateFormat) TIMESTAMP_FORMAT;

            formattedDateString = outputFormatter.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return formattedDateString;
    }
    public static String convertToYYMMDDFormat(String dateTime) {
        String formattedDateString = "";
        String format = "yyyy-MM-dd";
        try {
            // Reorders a dd/MM/yyyy date into yyyy-MM-dd. Parsing is lenient, so a day of 32 rolls
            // into the next month instead of failing.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateTime);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(format);

            formattedDateString = outputFormatter.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return formattedDateString;
    }

    public static String convertDateFormat(String dateTime, String fromFormat, String toFormat) {
        String formattedDateString = "";
        try {
            // Only parse errors give an empty string; an invalid pattern in either format throws
            // IllegalArgumentException, which is not caught.
            Date date = new SimpleDateFormat(fromFormat).parse(dateTime);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(toFormat);

            formattedDateString = outputFormatter.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return formattedDateString;
    }

    public static boolean contains(String uid, List<SyncDetails> uidList) {
        // Ids are matched ignoring case. An empty list returns false, and a null list throws
        // NullPointerException.
        if (uidList.size() > 0) {
            for (SyncDetails syncDetails : uidList) {
                if (syncDetails.getId().equalsIgnoreCase(uid)) {
                    return true;
                }
            }

        }
        return false;
    }

    public static void openDatePicker(Activity activity, OnDateSetListener onDateSetListener, int year, int month, int day) {
        // The picker is shown under the tag "datePicker".
        DatePickerFragment datePickerFragment = new DatePickerFragment(year, month, day, onDateSetListener);
        datePickerFragment.show(activity.getFragmentManager(), "datePicker");
    }

    public static void openTimePicker(Activity activity, int year, int month, int day, int hour, int minute, OnTimeSelectListener onTimeSelectListener) {
        CustomDateTimeDialog customDateTimeDialog = CustomDateTimeDialog.show(activity, year, month,
                day, hour, minute, onTimeSelectListener);
        // The dialog is shown under the tag "Date and Time".
        customDateTimeDialog.show(activity.getFragmentManager(), "Date and Time");
    }

    public static String writeFile(byte[] array, String fileName) {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BrisavikWebForms");
        // This location works best if you want the created images to be shared
        // between applications and persist after the app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("BrisavikWebForms", "Oops! Failed create BrisavikWebForms directory");
                return null;
            }
        }

        // Uses the same folder and .jpg naming as PicUtils.getOutputMediaFile, and an existing
        // file of that name is overwritten.
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName + ".jpg");

        // A null array writes nothing; the path is returned in every case past folder creation,
        // whether or not the write succeeded.
        if (array != null) {
            try (OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(array);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static int convertNumber(String value){
        int n = 0;
        try {
            // Integer.valueOf does not trim, so " 42" gives 0, as do null, non-numeric text and
            // values outside int range such as "3000000000". A parsed 0 looks the same as an
            // error.
            n = Integer.valueOf(value);
        } catch (NumberFormatException | NullPointerException nfe) {
        }
        return n;
    }

    public static Date convertToDate(String dateTime) {
        Date date = null;
        try {
            // Text that does not match TIMESTAMP_FORMAT returns null, so callers must check for
            // it.
            date = TIMESTAMP_FORMAT.parse(dateTime);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;
    }
}
