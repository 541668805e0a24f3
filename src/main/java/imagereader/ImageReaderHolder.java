/*
 * Wraps an Android ImageReader so that each acquired image comes back as an ImageProxy.
 * Registering a listener routes each image-available signal through a main-thread handler onto a
 * caller-chosen executor. The size queries report the larger and the smaller of the reader's width
 * and height.
 */
package imagereader;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import camera.ImageProxy;
import capture.ListenerAdapter;

import java.util.concurrent.Executor;

public class ImageReaderHolder {
    public final ImageReader reader;

    public ImageReaderHolder(ImageReader reader) {
        this.reader = reader;
    }

    public ImageProxy acquireLatestImage() {
        return wrap(reader.acquireLatestImage());
    }

    public ImageProxy acquireNextImage() {
        return wrap(reader.acquireNextImage());
    }

    private static ImageProxy wrap(Image image) {
        // The reader's acquire methods return null when no image is queued, and that null passes
        // through unwrapped.
        return image == null ? null : new ImageProxy(image);
    }

    // The reader reports on the main thread; the adapter then runs on the given executor.
    public void addListener(ListenerAdapter adapter, Executor executor) {
        // Each signal becomes a new task on the executor; with a direct executor the adapter
        // therefore runs on the main thread.
        reader.setOnImageAvailableListener(r -> executor.execute(() -> adapter.onImageAvailable(r)), new Handler(Looper.getMainLooper()));
    }

    public void clearOnImageAvailableListener() {
        // Passing null for both the listener and the handler removes the listener.
        reader.setOnImageAvailableListener(null, null);
    }

    public void close() {
        reader.close();
    }

    public int getCapacity() {
        return reader.getMaxImages();
    }

    public int getMaxSize() {
        // E.g. a 640x480 reader gives 640 here and 480 from getMinSize, whatever its orientation.
        return Math.max(reader.getWidth(), reader.getHeight());
    }

    public int getMinSize() {
        return Math.min(reader.getWidth(), reader.getHeight());
    }

    public int getImageFormat() {
        return reader.getImageFormat();
    }

    public Surface getSurface() {
        return reader.getSurface();
    }
}
