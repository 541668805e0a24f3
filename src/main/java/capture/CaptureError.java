/*
 * Pairs a CaptureException with the int id of the request it belongs to.
 */
package capture;

import camera.CaptureException;

public class CaptureError {
    public final int requestId;
    public final CaptureException exception;

    public CaptureError(int requestId, CaptureException exception) {
        this.requestId = requestId;
        this.exception = exception;
    }
}
