/*
 * Bridges ImageReader callbacks to an ImageAvailableListener. For kind 0 each callback reports the
 * adapter, not the reader, as the image source, so the listener only sees the adapter's
 * ImageSource view; any other kind ignores the callback.
 */
package capture;

import android.media.ImageReader;

import app.bridge.MultiTypeAdapter;
import cameracore.ImageAvailableListener;

public class ListenerAdapter implements ImageReader.OnImageAvailableListener {
    public final MultiTypeAdapter adapter;
    public final int kind;
    public final ImageAvailableListener listener;

    public ListenerAdapter(MultiTypeAdapter adapter, int kind, ImageAvailableListener listener) {
        this.adapter = adapter;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        switch (kind) {
            case 0:
                listener.onImageAvailable(adapter);
                return;
        }
    }
}
