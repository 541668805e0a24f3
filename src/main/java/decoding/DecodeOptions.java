/*
 * Decode settings; the bitmap config defaults to ARGB_8888, four bytes per pixel.
 */
package decoding;

import android.graphics.Bitmap;

public class DecodeOptions {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
