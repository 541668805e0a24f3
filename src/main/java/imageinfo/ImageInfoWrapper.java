/*
 * Wraps an ImageInfo and exposes its timestamp field through getTimestamp.
 */
package imageinfo;

import tagging.ImageInfo;

public class ImageInfoWrapper {
    public final ImageInfo info;

    public ImageInfoWrapper(ImageInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
