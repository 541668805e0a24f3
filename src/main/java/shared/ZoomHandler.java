/*
 * Zoom control for a camera: reads capture results, reports zoom limits, sets and resets the
 * ratio, gives the crop region and adds its options to capture requests.
 */
package shared;

import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;

import capture.RequestOptionsBuilder;
import completers.Completer;

public interface ZoomHandler {
    void onCaptureResult(TotalCaptureResult result);

    float getMaxZoom();

    float getMinZoom();

    void setZoomRatio(float ratio, Completer completer);

    Rect getCropSensorRegion();

    void addRequestOption(RequestOptionsBuilder builder);

    void resetZoom();
}
