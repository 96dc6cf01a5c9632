/*
 * Stand-in for com.crashlytics.android.Crashlytics (not served by Maven Central for the JVM). The
 * crash-report service is not rebuilt: this kit does nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
