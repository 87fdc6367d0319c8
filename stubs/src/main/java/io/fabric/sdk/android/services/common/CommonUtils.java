/*
 * Stand-in for Fabric's CommonUtils (io.fabric.sdk.android:fabric, not served; its services aren't
 * available here). The two helpers the app's code calls: logging, and closing a stream quietly.
 */
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class CommonUtils {
    private static final String TAG = "Fabric";

    private CommonUtils() {
    }

    /** Logs msg at debug level. */
    public static void logControlled(Context context, String msg) {
        Log.d(TAG, msg);
    }

    /** Closes closeable, if any; an IOException is logged with message instead of thrown. */
    public static void closeOrLog(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, message, e);
            }
        }
    }
}
