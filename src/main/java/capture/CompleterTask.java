/*
 * Fills a completer from the adapter's live data when kind is 1: the current value, or an
 * IllegalStateException while there is none. For any other kind attachCompleter leaves the
 * completer untouched.
 */
package capture;

import androidx.lifecycle.MutableLiveData;
import app.bridge.MultiTypeAdapter;
import completers.Completer;

public class CompleterTask {
    public final int kind;
    public final MultiTypeAdapter adapter;

    public CompleterTask(int kind, MultiTypeAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    public void attachCompleter(Completer completer) {
        switch (kind) {
            case 1:
                // The live data's current value, or a failure while it has none.
                Object value = ((MutableLiveData) adapter.primary).getValue();
                // getValue is null both before any value is set and when null was set, so both
                // cases fail here.
                if (value == null) {
                    completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                } else {
                    completer.set(value);
                }
                return;
        }
    }
}
