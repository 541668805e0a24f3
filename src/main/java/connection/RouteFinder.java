/*
 * Sorts each connection failure by exception type into one of three counters.
 */
package connection;

import java.io.IOException;

public class RouteFinder {
    public int refusedStreamCount;
    public int connectionShutdownCount;
    public int otherFailureCount;

    public void trackFailure(IOException error) {
        // Only a stream reset with error code 8 counts as refused; other resets go to
        // otherFailureCount.
        if (error instanceof streams.StreamResetException && ((streams.StreamResetException) error).errorCode == 8) {
            refusedStreamCount++;
        } else if (error instanceof streams.ShutdownException) {
            connectionShutdownCount++;
        } else {
            otherFailureCount++;
        }
    }
}
