/*
 * Tracks one HTTP call and decides, as each side of an exchange finishes, which error the caller
 * gets. messageDone merges the request and response flags for the current exchange only. Once both
 * flags are set, it drops the exchange, credits the connection on success and checks the timeout
 * once.
 */
package connection;

import app.devtools.support.DevSupportHolder;
import codecs.ExchangeCodec;
import http.Request;
import java.io.IOException;
import java.io.InterruptedIOException;

public class HttpCall implements calls.Call {
    public boolean canceled;
    public final Object client;
    public final Request request;
    public final Timeout timeout = new Timeout();
    public boolean timeoutExited;
    public Object exchange;
    public boolean requestDone;
    public boolean responseDone;

    public HttpCall(Object client, Request request) {
        this.client = client;
        this.request = request;
    }

    // Once both sides of the current exchange are done, a clean one counts as a success on its
    // connection and an expired timeout becomes the error.
    public IOException messageDone(Object exchange, boolean responseDone, boolean requestDone, IOException error) {
        // A report about any other exchange leaves all state unchanged.
        if (exchange != this.exchange) {
            return error;
        }
        // The flags only ever turn on, so either side may report first.
        this.responseDone |= responseDone;
        this.requestDone |= requestDone;
        if (!this.responseDone || !this.requestDone) {
            return error;
        }
        // Clearing the exchange sends any later report for it to the first check.
        this.exchange = null;
        if (error == null) {
            // Casts the exchange's fourth slot to a codec to reach the connection, and increments
            // under the connection's lock to match its synchronized methods.
            PooledConnection connection = ((ExchangeCodec) ((DevSupportHolder) exchange).fourth).connection();
            synchronized (connection) {
                connection.successCount++;
            }
        }
        // exit clears the deadline, so at most one report can become a timeout.
        if (timeoutExited || !timeout.exit()) {
            return error;
        }
        InterruptedIOException timedOut = new InterruptedIOException("timeout");
        // The original error, possibly null, is kept as the cause.
        timedOut.initCause(error);
        return timedOut;
    }

    public static class Timeout {
        // System.nanoTime() deadline; 0: none.
        public long deadline;

        public boolean exit() {
            // Comparing the difference, not the raw values, still works if nanoTime wraps around.
            boolean passed = deadline != 0 && System.nanoTime() - deadline > 0;
            deadline = 0;
            return passed;
        }
    }
}
