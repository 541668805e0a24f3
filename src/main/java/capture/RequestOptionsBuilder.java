/*
 * Collects capture request options by key; setting a key again replaces its earlier value.
 */
package capture;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;

public class RequestOptionsBuilder {
    public final HashMap options = new HashMap();

    public void setOption(CaptureRequest.Key key, Object value) {
        options.put(key, value);
    }
}
