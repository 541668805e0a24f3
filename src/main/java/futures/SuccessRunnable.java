/*
 * Delivers a stored value to a target, choosing the call by kind.
 */
package futures;

import android.graphics.Typeface;
import handlers.RequestCallback;

public class SuccessRunnable implements Runnable {
    public Object target;
    public int kind;
    public Object value;

    public SuccessRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    public void run() {
        switch (kind) {
            // Kind 1 passes the value as a Typeface to a RequestCallback; any other kind does
            // nothing.
            case 1:
                ((RequestCallback) target).onTypefaceRetrieved((Typeface) value);
                return;
        }
    }
}
