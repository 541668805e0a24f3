/*
 * Checked exception for a camera that cannot be reached, carrying the cause.
 */
package camera;

public class CameraUnavailableException extends Exception {
    public CameraUnavailableException(Throwable cause) {
        super(cause);
    }
}
