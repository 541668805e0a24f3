/*
 * Image proxy whose size and info are given rather than read from the image it shares with the
 * proxy it wraps.
 */
package camera;

import android.util.Size;

import imageinfo.ImageInfoWrapper;

// The wrapped image with a size and image info set from outside.
public class SettableImageProxy extends ImageProxy {
    public final Size size;
    public final ImageInfoWrapper info;

    public SettableImageProxy(ImageProxy image, Size size, ImageInfoWrapper info) {
        // Shares the wrapped proxy's Image, so both refer to one image.
        super(image.image);
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        // Comes from size, not the image, so it can differ from the real pixel width.
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoWrapper getImageInfo() {
        return info;
    }
}
