package connection;

import app.devtools.support.DevSupportHolder;
import buffers.BufferedInput;
import buffers.BufferedOutput;
import calls.Streams;
import java.io.IOException;

// The socket streams a web socket takes over; closing them completes the exchange.
public class StreamPair extends Streams {
    public final DevSupportHolder exchange;

    public StreamPair(DevSupportHolder exchange, BufferedInput source, BufferedOutput sink) {
        super(source, sink);
        this.exchange = exchange;
    }

    @Override
    public void close() throws IOException {
        // The exchange is marked done on both sides before the streams close, so this still
        // happens if closing throws.
        exchange.completeBody(true, true, null);
        super.close();
    }
}
