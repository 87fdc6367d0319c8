/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves; the crash reporting
 * service it starts isn't available here. A kit is one service that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
