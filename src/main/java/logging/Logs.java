/*
 * Thin wrappers over Android's Log class: warnings with or without an exception, and errors
 * without one.
 */
package logging;

import android.util.Log;

public class Logs {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Exception error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
