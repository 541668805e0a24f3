package bitmappool;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapPool {
    // Bitmaps kept for reuse, oldest first.
    public final ArrayList bitmaps = new ArrayList();
    public final long maxSize;
    public long size;

    public BitmapPool(long maxSize) {
        this.maxSize = maxSize;
    }

    // Only live mutable bitmaps can be reused; the oldest are recycled once the pool is over its size.
    public synchronized void put(Bitmap bitmap) {
        // A bitmap bigger than the whole pool could never fit, so it is recycled at once instead
        // of evicting everything.
        if (bitmap.isRecycled() || !bitmap.isMutable() || bitmap.getAllocationByteCount() > maxSize) {
            bitmap.recycle();
            return;
        }
        bitmaps.add(bitmap);
        size += bitmap.getAllocationByteCount();
        // The newest bitmap always survives, since it alone fits within maxSize.
        while (size > maxSize) {
            Bitmap oldest = (Bitmap) bitmaps.remove(0);
            size -= oldest.getAllocationByteCount();
            oldest.recycle();
        }
    }
}
