/*
 * Picks the decoder's target size as soon as the image header is known, from the requested width
 * and height.
 */
package decodelisteners;

import android.graphics.ImageDecoder;
import android.util.Size;

public class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final loading.Options options;

    public HeaderListener(int width, int height, loading.Options options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    // A non-positive requested dimension keeps the image's own one.
    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Size size = info.getSize();
        // Each axis is handled on its own, so aspect ratio is not kept: asking for 0 by 300 on a
        // 640 by 480 image gives 640 by 300.
        decoder.setTargetSize(width > 0 ? width : size.getWidth(), height > 0 ? height : size.getHeight());
    }
}
