/*
 * An IOException for a reset stream; the error code is kept and also shown in the message.
 */
package streams;

import java.io.IOException;

public class StreamResetException extends IOException {
    public final int errorCode;

    public StreamResetException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
