/*
 * Names the file that startMuxer writes the recording to.
 */
package recorder;

import java.io.File;

public class RecordingSession {
    public final File outputFile;

    public RecordingSession(File outputFile) {
        this.outputFile = outputFile;
    }
}
