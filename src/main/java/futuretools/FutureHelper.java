/*
 * Creates a completer, lets the task attach to it, and returns the completer's future.
 */
package futuretools;

import capture.CompleterTask;
import completers.Completer;
import pending.ListenableFuture;

public class FutureHelper {
    public static ListenableFuture getFuture(CompleterTask task) {
        Completer completer = new Completer();
        try {
            task.attachCompleter(completer);
        } catch (RuntimeException e) {
            // A runtime exception while attaching fails the future instead of reaching the caller.
            completer.setException(e);
        }
        return completer.future;
    }
}
