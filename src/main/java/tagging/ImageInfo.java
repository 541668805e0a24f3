/*
 * Image details: metadata, a tag bundle and a long timestamp, all set once in the constructor.
 */
package tagging;

import cameracore.TagBundle;

public class ImageInfo {
    public final Object metadata;
    public final TagBundle tagBundle;
    public final long timestamp;

    public ImageInfo(Object metadata, TagBundle tagBundle, long timestamp) {
        this.metadata = metadata;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }
}
