/*
 * An IOException with a fixed message for a connection that was shut down.
 */
package streams;

import java.io.IOException;

public class ShutdownException extends IOException {
    public ShutdownException() {
        super("connection shut down");
    }
}
