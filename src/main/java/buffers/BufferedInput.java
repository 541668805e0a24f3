/*
 * BufferedInputStream under this package's name, using the default buffer size.
 */
package buffers;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class BufferedInput extends BufferedInputStream {
    public BufferedInput(InputStream in) {
        super(in);
    }
}
