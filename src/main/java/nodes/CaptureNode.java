package nodes;

import app.bridge.MultiTypeAdapter;
import capture.CaptureRequest;

/**
 * Plain holder; both fields start null and are set from outside.
 */
public class CaptureNode {
    public CaptureRequest currentRequest;
    // The image reader adapter whose secondary holds the pending request.
    public MultiTypeAdapter requestTracker;
}
