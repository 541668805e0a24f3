/*
 * Runnable that closes its SurfaceOutput when kind is 8; any other kind makes run do nothing.
 */
package capture;

import processing.SurfaceOutput;

public class CloseAction implements Runnable {
    public final int kind;
    public final SurfaceOutput output;

    public CloseAction(int kind, SurfaceOutput output) {
        this.kind = kind;
        this.output = output;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                output.close();
                return;
        }
    }
}
