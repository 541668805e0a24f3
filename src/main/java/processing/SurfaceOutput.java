/*
 * An output surface whose closed flag is volatile so other threads see close.
 */
package processing;

public class SurfaceOutput {
    public volatile boolean closed;

    public void close() {
        closed = true;
    }
}
