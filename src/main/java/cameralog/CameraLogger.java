/*
 * Static logging helpers that pass tag and message straight to android.util.Log at debug, info or
 * warning level.
 */
package cameralog;

import android.util.Log;

public class CameraLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
