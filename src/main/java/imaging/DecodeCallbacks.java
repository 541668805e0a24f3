/*
 * Callbacks for a decode: one adjusts the mark limit, the other receives the decoded bitmap with
 * its pool.
 */
package imaging;

import android.graphics.Bitmap;

public interface DecodeCallbacks {
    void fixMarkLimit();

    void onDecodeComplete(Bitmap bitmap, bitmappool.BitmapPool pool);
}
