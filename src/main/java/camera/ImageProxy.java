/*
 * Wraps a platform Image and reports its width, height and info; subclasses can override these
 * reads.
 */
package camera;

import android.media.Image;

import cameracore.TagBundle;
import imageinfo.ImageInfoWrapper;
import tagging.ImageInfo;

public class ImageProxy {
    public final Image image;

    public ImageProxy(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public ImageInfoWrapper getImageInfo() {
        // Built fresh on each call: a null first field, the shared empty tag bundle and the
        // image's timestamp.
        return new ImageInfoWrapper(new ImageInfo(null, TagBundle.EMPTY, image.getTimestamp()));
    }
}
