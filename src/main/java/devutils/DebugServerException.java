package devutils;

import java.io.IOException;

// A failure talking to the development server, with a hint and the details in the message.
public class DebugServerException extends Exception {
    public DebugServerException(String message, IOException cause) {
        super(message, cause);
    }

    /**
     * The url hint sits between the message and the details, and each block is separated by a
     * blank line.
     */
    public static DebugServerException create(String url, String message, String details, IOException cause) {
        return new DebugServerException(message + "\n\nEnsure that the development server is running and reachable at " + url
                + "\n\n" + details, cause);
    }
}
