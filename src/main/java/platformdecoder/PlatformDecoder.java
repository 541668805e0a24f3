/*
 * Decodes an encoded image's bytes into a bitmap in the requested config and returns it in a
 * closeable reference.
 */
package platformdecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import images.EncodedImageData;
import references.CloseableRef;

public class PlatformDecoder {
    public CloseableRef decode(EncodedImageData image, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(image.bytes, 0, image.bytes.length, options);
        // BitmapFactory returns null for bytes it cannot decode; that becomes an exception instead
        // of a null reference.
        if (bitmap == null) {
            throw new IllegalArgumentException("Could not decode the encoded image");
        }
        // This one-argument reference recycles the bitmap when its last reference closes.
        return new CloseableRef(bitmap);
    }
}
