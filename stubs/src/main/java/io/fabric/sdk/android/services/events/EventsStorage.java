/*
 * Stand-in for Fabric's event storage interface (io.fabric.sdk.android:fabric, not served; the
 * analytics service whose events it stores isn't available here). Implemented by
 * GZIPQueueFileEventStorage, which declares its own methods, so the interface names none.
 */
package io.fabric.sdk.android.services.events;

public interface EventsStorage {
}
