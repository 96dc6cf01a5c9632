/*
 * Stand-in for io.fabric.sdk.android.Kit (not served by Maven Central for the JVM): the type that
 * Fabric.with takes. The crash-report service is not rebuilt; a kit does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
