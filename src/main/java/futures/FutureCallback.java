/*
 * Receives a future's outcome, either a failure or a value.
 */
package futures;

public interface FutureCallback {
    void onFailure(Throwable failure);

    void onSuccess(Object value);
}
