package devutils;

import java.io.IOException;

// A failure talking to the development server, with a hint and the details in the message.
public class DebugErrors extends Exception {
    public DebugErrors(String message, IOException cause) {
        super(message, cause);
    }

    public static DebugErrors create(String url, String message, String details, IOException cause) {
        return new DebugErrors(message + "\n\nEnsure that the development server is running and reachable at " + url
                + "\n\n" + details, cause);
    }
}
