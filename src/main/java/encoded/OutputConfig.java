/*
 * Wraps the MediaFormat an encoder reports for its output.
 */
package encoded;

import android.media.MediaFormat;

public class OutputConfig {
    public final MediaFormat format;

    public OutputConfig(MediaFormat format) {
        this.format = format;
    }
}
