/*
 * Encodes a resource to a file with the given options and reports a media format.
 */
package loading;

import java.io.File;

public interface ResourceEncoder {
    boolean encodeBitmapToFile(Object resource, File file, Options options);

    int getMediaFormat(Options options);
}
