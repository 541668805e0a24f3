/*
 * Wraps a body stream as a BufferedInput, reusing the stream when it already is one, and closes
 * through that buffer.
 */
package http;

import buffers.BufferedInput;
import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {
    public final BufferedInput source;

    public ResponseBody(InputStream in) {
        source = in instanceof BufferedInput ? (BufferedInput) in : new BufferedInput(in);
    }

    public BufferedInput source() {
        return source;
    }

    public void close() throws IOException {
        source.close();
    }
}
