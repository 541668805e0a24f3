/*
 * Input stream that buffers reads from the wrapped stream and supports mark and reset. fill drops
 * the buffer contents when no usable mark remains. When a mark is set, it shifts the marked bytes
 * to the front, or doubles the buffer up to markLimit once the marked region fills it. The read
 * methods and skip take bytes from the buffer and call fill only when pos has reached count.
 */
package imaging;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

// A buffered stream whose buffer grows to keep a mark until markLimit bytes were read past it.
public class BufferedStream extends FilterInputStream {
    public byte[] buffer;
    public int count;
    /**
     * The next byte to return; bytes from pos up to count are buffered and unread.
     */
    public int pos;
    /**
     * Start of the marked region, or -1 when there is no mark to return to.
     */
    public int markPos = -1;
    public int markLimit;

    public BufferedStream(InputStream in, int size) {
        super(in);
        buffer = new byte[size];
    }

    int fill() throws IOException {
        // A mark is dropped once pos has moved markLimit or more bytes past it, e.g. markPos 0
        // with markLimit 4 is dropped at pos 4.
        if (markPos < 0 || pos - markPos >= markLimit) {
            markPos = -1;
            pos = count = 0;
        } else if (markPos > 0) {
            System.arraycopy(buffer, markPos, buffer, 0, count - markPos);
            pos -= markPos;
            count -= markPos;
            markPos = 0;
        } else if (pos == buffer.length) {
            // E.g. an 8-byte buffer with markLimit 100 grows to 16, while with markLimit 12 it
            // grows to 12.
            buffer = Arrays.copyOf(buffer, Math.min(buffer.length * 2, markLimit));
        }
        // A result of 0 or -1 leaves count as it was, so callers treat it as end of data.
        int read = in.read(buffer, pos, buffer.length - pos);
        if (read > 0) {
            count = pos + read;
        }
        return read;
    }

    @Override
    public synchronized int read() throws IOException {
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        // Masking with 0xff returns the values 0 to 255, so the byte 0xFF is not mistaken for end
        // of stream (-1).
        return buffer[pos++] & 0xff;
    }

    @Override
    public synchronized int read(byte[] bytes, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        // Returns only the buffered bytes, possibly fewer than length, without calling fill a
        // second time.
        int read = Math.min(length, count - pos);
        System.arraycopy(buffer, pos, bytes, offset, read);
        pos += read;
        return read;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        long skipped = 0;
        // Skipping byte by byte through read keeps the skipped bytes buffered for a pending mark.
        while (skipped < n && read() >= 0) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public synchronized void mark(int limit) {
        // The limit never shrinks, so a later mark with a smaller limit keeps the larger limit.
        markLimit = Math.max(markLimit, limit);
        markPos = pos;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (markPos < 0) {
            throw new IOException("Mark has been invalidated");
        }
        pos = markPos;
    }

    @Override
    public boolean markSupported() {
        return true;
    }
}
