/*
 * Resource that pairs a Bitmap with a BitmapPool; get returns that same bitmap object.
 */
package imaging;

import android.graphics.Bitmap;

public class BitmapResource implements resources.Resource {
    public final Bitmap bitmap;
    public final bitmappool.BitmapPool pool;

    public BitmapResource(Bitmap bitmap, bitmappool.BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Object get() {
        return bitmap;
    }
}
