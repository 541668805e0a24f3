/*
 * Contract of an image queue: listeners with their executor, a surface to draw into, acquiring the
 * latest or next image, capacity, size and format queries, and close.
 */
package cameracore;

import android.view.Surface;

import camera.ImageProxy;

import java.util.concurrent.Executor;

public interface ImageSource {
    void addListener(ImageAvailableListener listener, Executor executor);

    int getCapacity();

    Surface getSurface();

    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    void close();

    int getMaxSize();

    int getMinSize();

    int getImageFormat();

    void clearOnImageAvailableListener();
}
