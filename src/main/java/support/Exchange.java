package support;

import app.devtools.support.DevSupportHolder;
import calls.Streams;
import java.io.IOException;

// The HTTP exchange is DevSupportHolder kind 26; this is its name for the web socket code.
public class Exchange {
    public final DevSupportHolder holder;

    public Exchange(DevSupportHolder holder) {
        this.holder = holder;
    }

    /**
     * Passes everything straight to the holder and returns its exception unchanged.
     */
    public IOException bodyComplete(boolean requestDone, boolean responseDone, IOException error) {
        return holder.completeBody(requestDone, responseDone, error);
    }

    /**
     * Lets the holder's IOException through; nothing is caught here.
     */
    public Streams newWebSocketStreams() throws IOException {
        return holder.newWebSocketStreams();
    }
}
