/*
 * Checked exception for a failed setup, wrapping the underlying cause.
 */
package camera;

public class InitializationException extends Exception {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
