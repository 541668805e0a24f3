/*
 * Holds an int kind tag and the DevSupportHolder it applies to, with no behavior.
 */
package callbacks;

import app.devtools.support.DevSupportHolder;

public class EntryObserver {
    public final int kind;
    public final DevSupportHolder holder;

    public EntryObserver(int kind, DevSupportHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
