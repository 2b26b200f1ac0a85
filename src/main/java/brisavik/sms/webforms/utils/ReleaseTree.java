/*
 * Timber tree that sends each message it gets to the Crashlytics log and, for warnings and errors
 * that carry a throwable, also records that throwable as a non-fatal exception.
 */
package brisavik.sms.webforms.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {
    @Override
    protected void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {
        Crashlytics.log(priority, tag, message);
        if (t != null) {
            if (priority == Log.ERROR || priority == Log.WARN) {
                Crashlytics.logException(t);
            }
        }
    }
}
