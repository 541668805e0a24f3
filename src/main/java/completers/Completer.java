/*
 * Completes its own ListenableFuture with a value or a failure; each method returns what the
 * future's completion call reports.
 */
package completers;

import pending.ListenableFuture;

public class Completer {
    public final ListenableFuture future = new ListenableFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable failure) {
        return future.completeExceptionally(failure);
    }
}
