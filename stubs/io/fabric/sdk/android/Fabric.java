/*
 * Stand-in for io.fabric.sdk.android.Fabric (not served by Maven Central for the JVM). The
 * crash-report service is not rebuilt: with() does nothing, so DromosApplication.onCreate can run.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
