/*
 * Stand-in for Fabric's file-backed queue (io.fabric.sdk.android:fabric, not served; the analytics
 * service whose events it queues isn't available here). Opening it creates the file when absent and
 * fails with an IOException when that can't be done, as the real one does.
 */
package io.fabric.sdk.android.services.common;

import java.io.File;
import java.io.IOException;

public class QueueFile {
    private final File file;

    public QueueFile(File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create directory " + parent);
            }
            if (!file.createNewFile()) {
                throw new IOException("Cannot create " + file);
            }
        }
        this.file = file;
    }
}
