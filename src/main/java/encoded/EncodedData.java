/*
 * Holds one encoded buffer with its presentation time; close only sets a volatile flag that other
 * threads can see.
 */
package encoded;

public class EncodedData {
    public final byte[] bytes;
    public final long presentationTimeUs;
    public volatile boolean closed;

    public EncodedData(byte[] bytes, long presentationTimeUs) {
        this.bytes = bytes;
        this.presentationTimeUs = presentationTimeUs;
    }

    public void close() {
        closed = true;
    }
}
