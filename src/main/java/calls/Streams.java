/*
 * Pairs a buffered source and sink of one connection so a single close releases both.
 */
package calls;

import buffers.BufferedInput;
import buffers.BufferedOutput;
import java.io.Closeable;
import java.io.IOException;

public class Streams implements Closeable {
    public final BufferedInput source;
    public final BufferedOutput sink;

    public Streams(BufferedInput source, BufferedOutput sink) {
        this.source = source;
        this.sink = sink;
    }

    @Override
    public void close() throws IOException {
        // The sink closes first, flushing its buffer; if that throws, the source is not closed.
        sink.close();
        source.close();
    }
}
