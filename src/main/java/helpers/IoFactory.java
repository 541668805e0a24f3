/*
 * Opens a file output stream for a file and wraps an output stream in a BufferedOutput; opening
 * throws an IOException when the file cannot be opened for writing.
 */
package helpers;

import buffers.BufferedOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IoFactory {
    public static OutputStream sinkOf(File file) throws IOException {
        return new FileOutputStream(file);
    }

    public static BufferedOutput buffer(OutputStream sink) {
        return new BufferedOutput(sink);
    }
}
