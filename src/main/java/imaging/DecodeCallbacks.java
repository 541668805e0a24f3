package imaging;

import android.graphics.Bitmap;

public interface DecodeCallbacks {
    void resetBufferSize();

    void deliverBitmap(Bitmap bitmap, bitmappool.BitmapPool pool);
}
