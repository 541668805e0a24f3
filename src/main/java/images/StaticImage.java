/*
 * A still image made of its own bitmap reference, its quality, its width and height, and a map of
 * extras.
 */
package images;

import java.util.HashMap;

import references.CloseableRef;

public class StaticImage implements ImageExtras {
    // The image's own reference, so the bitmap outlives the caller's.
    public final CloseableRef bitmapRef;
    public final ImageQuality quality;
    public final int width;
    public final int height;
    public final HashMap extras = new HashMap();

    public StaticImage(CloseableRef bitmapRef, ImageQuality quality, int width, int height) {
        // The passed reference stays the caller's to close, and a null argument throws a
        // NullPointerException here.
        this.bitmapRef = bitmapRef.clone();
        this.quality = quality;
        this.width = width;
        this.height = height;
    }
}
