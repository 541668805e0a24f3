/*
 * Pairs an integer kind with the DevSupportHolder it goes with.
 */
package core;

import app.devtools.support.DevSupportHolder;

public class Dispatcher {
    public final int kind;
    public final DevSupportHolder holder;

    public Dispatcher(int kind, DevSupportHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
