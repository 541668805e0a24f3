package decoding;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// The decoder's input; a read failure is kept so it can be thrown after the decoder returns.
public class DecodeState extends FilterInputStream {
    public IOException exception;

    public DecodeState(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        try {
            return in.read();
        } catch (IOException e) {
            // Recorded before rethrowing, so the failure survives even if the caller of read drops
            // it. A later failure replaces an earlier one.
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return in.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
