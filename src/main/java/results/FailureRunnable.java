/*
 * Delivers the stored status to its target when run; kind 0 reports a typeface request failure to
 * a RequestCallback.
 */
package results;

import handlers.RequestCallback;

public class FailureRunnable implements Runnable {
    public int status;
    public int kind;
    public Object target;

    public FailureRunnable(int status, int kind, Object target) {
        this.status = status;
        this.kind = kind;
        this.target = target;
    }

    public void run() {
        // Any kind other than 0 does nothing.
        switch (kind) {
            case 0:
                ((RequestCallback) target).onTypefaceRequestFailed(status);
                return;
        }
    }
}
