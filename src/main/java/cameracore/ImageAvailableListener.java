/*
 * Callback told when an ImageSource has an image available.
 */
package cameracore;

public interface ImageAvailableListener {
    void onImageAvailable(ImageSource source);
}
