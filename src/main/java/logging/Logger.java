/*
 * Logs through Android's Log class: exceptions at error level, messages at warning level, notices
 * at info level.
 */
package logging;

import android.util.Log;

public class Logger {
    public static void logException(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }

    public static void logMessage(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logNotice(String tag, String message) {
        Log.i(tag, message);
    }
}
