/*
 * Holds encoded image bytes and reads their pixel size from the header on demand, without decoding
 * the pixels.
 */
package images;

import android.graphics.BitmapFactory;

public class EncodedImageData {
    public final byte[] bytes;
    /**
     * -1 marks the size as not yet parsed.
     */
    public int width = -1;
    public int height = -1;

    public EncodedImageData(byte[] bytes) {
        this.bytes = bytes;
    }

    // Reads the size from the header once; later calls keep it.
    public synchronized void parseMetadata() {
        if (width >= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // When the bytes cannot be decoded, BitmapFactory sets outWidth to -1, so the size stays
        // unparsed and a later call tries again.
        width = options.outWidth;
        height = options.outHeight;
    }
}
