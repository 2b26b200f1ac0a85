/*
 * Stand-in for com.crashlytics.android.Crashlytics, the crash-reporting kit. It reports nowhere:
 * logged lines and exceptions are dropped.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(int priority, String tag, String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
