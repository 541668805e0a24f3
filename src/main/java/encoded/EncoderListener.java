/*
 * Callbacks from an encoder: data, output format changes, status and stop.
 */
package encoded;

import core.StatusEvent;

public interface EncoderListener {
    void onEncodedData(EncodedData data);

    void onOutputConfigUpdate(OutputConfig config);

    void onStatus(StatusEvent event);

    void onEncodeStop();
}
