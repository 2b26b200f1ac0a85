/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric: starting the crash-reporting kits. This stand-in
 * reports nowhere, so starting them does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
