/*
 * Stores events in a QueueFile under a working directory and keeps a target subdirectory next to
 * it for finished files. The constructor opens the queue file at
 * workingDirectory/queueFileLocation, then calls a(), which creates
 * workingDirectory/targetDirectory if it is missing. c() gzips a file into a target and removes
 * the source. b() deletes files after they have been sent.
 */
package io.fabric.sdk.android.services.events;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.QueueFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class GZIPQueueFileEventStorage implements EventsStorage {
    public File f;
    public final String c;
    public final Context a;
    public QueueFile e;
    public final File d;
    public final File b;

    public GZIPQueueFileEventStorage(Context context, File workingDirectory, String queueFileLocation, String targetDirectory) throws IOException {
        this.a = context;
        this.b = workingDirectory;
        this.c = targetDirectory;
        // The queue file's path is fixed here. Field e is opened on it before a() runs, so the
        // queue exists even if creating the target directory fails.
        this.d = new File(this.b, queueFileLocation);
        this.e = new QueueFile(this.d);
        a();
    }

    public final void a() {
        // f is rebuilt from b and c on every call. mkdirs also creates any missing parent
        // directories.
        this.f = new File(this.b, this.c);
        if (!this.f.exists()) {
            this.f.mkdirs();
        }
    }

    /**
     * Deletes each listed file after logging its name. An empty list does nothing. Every element
     * must be a File, or the loop's cast throws ClassCastException.
     */
    public void b(List files) {
        for (File file : (List<File>) files) {
            CommonUtils.logControlled(this.a, String.format("deleting sent analytics file %s", file.getName()));
            file.delete();
        }
    }

    // Gzips file into target; the source file is deleted whether or not compression succeeds
    public final void c(File file, File target) {
        GZIPOutputStream gzipOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(target));
            // Copies in 1 KB chunks. read returns -1 at end of stream, which is the only way out
            // of the loop besides an exception.
            byte[] buffer = new byte[1024];
            while (true) {
                int length = inputStream.read(buffer);
                if (length != -1) {
                    gzipOutputStream.write(buffer, 0, length);
                } else {
                    CommonUtils.closeOrLog(inputStream, "Failed to close file input stream");
                    CommonUtils.closeOrLog(gzipOutputStream, "Failed to close output stream");
                    // The source is deleted only after both streams are closed. Closing the gzip
                    // stream writes its trailer, so target is complete at this point.
                    file.delete();
                    return;
                }
            }
        } catch (Throwable th) {
            CommonUtils.closeOrLog(inputStream, "Failed to close file input stream");
            CommonUtils.closeOrLog(gzipOutputStream, "Failed to close output stream");
            file.delete();
            // The original throwable propagates unchanged, even a checked IOException, although c
            // declares no exceptions.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T checks nothing at runtime. The RuntimeException return
        // type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
