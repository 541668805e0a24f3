/*
 * Writes a bitmap resource to a file through a buffered stream, choosing the format by whether the
 * bitmap has alpha.
 */
package imaging;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapEncoder {
    // Bitmaps with transparency are written losslessly as PNG, opaque ones as JPEG.
    public boolean encodeBitmapToFile(BitmapResource resource, File file, loading.Options options) {
        Bitmap bitmap = resource.bitmap;
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // Quality 90 applies to JPEG only, since PNG is lossless. The result is compress's own
            // success flag, and the options are not read.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.d("BitmapEncoder", "Failed to encode Bitmap", e);
            return false;
        }
    }
}
