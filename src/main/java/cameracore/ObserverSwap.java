/*
 * Runnable that, for kind 0, moves the adapter's live data from one observer wrapper to another:
 * it removes previous, if any, and registers next for good. Any other kind makes run do nothing.
 */
package cameracore;

import androidx.lifecycle.MutableLiveData;
import app.bridge.MultiTypeAdapter;
import helpers.ExecutorHelper;

public class ObserverSwap implements Runnable {
    public final MultiTypeAdapter adapter;
    public final ObserverWrapper previous;
    public final ObserverWrapper next;
    public final int kind;

    public ObserverSwap(MultiTypeAdapter adapter, ObserverWrapper previous, ObserverWrapper next, int kind) {
        this.adapter = adapter;
        this.previous = previous;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Live-data observers may only be changed on the main thread.
                ExecutorHelper.mainThreadExecutor().execute(() -> {
                    MutableLiveData liveData = (MutableLiveData) adapter.primary;
                    // A null previous means a first registration, so there is nothing to remove.
                    if (previous != null) {
                        liveData.removeObserver(previous);
                    }
                    // observeForever keeps next registered regardless of lifecycle until it is
                    // removed.
                    liveData.observeForever(next);
                });
                return;
        }
    }
}
