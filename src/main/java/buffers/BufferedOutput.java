/*
 * Buffered output stream that can also copy a whole input stream into itself.
 */
package buffers;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedOutput extends BufferedOutputStream {
    public BufferedOutput(OutputStream out) {
        super(out);
    }

    /**
     * Copies in 8 KiB chunks until read returns -1 and returns the byte count; the tail may stay
     * buffered until flush or close, and source is left open.
     */
    public long writeAll(InputStream source) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = source.read(buffer)) != -1; total += n) {
            write(buffer, 0, n);
        }
        return total;
    }
}
