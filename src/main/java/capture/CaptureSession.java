/*
 * Pairs a holder of callbacks with the capture request it serves, both fixed at construction.
 */
package capture;

import wrappers.Holder;

public class CaptureSession {
    public final Holder callbackHolder;
    public final CaptureRequest request;

    public CaptureSession(Holder callbackHolder, CaptureRequest request) {
        this.callbackHolder = callbackHolder;
        this.request = request;
    }
}
