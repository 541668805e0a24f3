/*
 * Holds the error listener, a raw Consumer set once at construction.
 */
package capture;

import java.util.function.Consumer;

public class CaptureCallbacks {
    public final Consumer errorListener;

    public CaptureCallbacks(Consumer errorListener) {
        this.errorListener = errorListener;
    }
}
