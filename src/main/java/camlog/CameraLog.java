/*
 * Debug-only logging entry that forwards to CameraLogger.debug.
 */
package camlog;

import cameralog.CameraLogger;

public class CameraLog {
    public static void debug(String tag, String message) {
        CameraLogger.debug(tag, message);
    }
}
