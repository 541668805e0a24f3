/*
 * Renders a target bit mask as a "|"-joined list of names: preview first, then image capture, then
 * video capture.
 */
package helpers;

import java.util.ArrayList;

public class TargetNames {
    // Target bits: 1 preview, 2 video capture, 4 image capture.
    public static String describe(int targets) {
        ArrayList names = new ArrayList();
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        // E.g. 7 gives "PREVIEW|IMAGE_CAPTURE|VIDEO_CAPTURE", 0 gives an empty string, and bits
        // other than 1, 2 and 4 are ignored.
        return String.join("|", names);
    }
}
