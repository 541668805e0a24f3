/*
 * Runnable for several jobs chosen by kind: 7 removes an observer wrapper from the owner adapter's
 * live data on the main thread, while 14 and 18 hand an output surface to the owner processor. Any
 * other kind does nothing.
 */
package capture;

import androidx.lifecycle.MutableLiveData;
import app.bridge.MultiTypeAdapter;
import cameracore.ObserverWrapper;
import helpers.ExecutorHelper;
import processing.SurfaceOutput;
import processing.SurfaceProcessor;

public class TaskRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public TaskRunnable(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // Live-data observers may only be removed on the main thread.
                ExecutorHelper.mainThreadExecutor().execute(() -> ((MutableLiveData) ((MultiTypeAdapter) owner).primary).removeObserver((ObserverWrapper) value));
                return;
            case 14:
            case 18:
                ((SurfaceProcessor) owner).onOutputSurface((SurfaceOutput) value);
                return;
        }
    }
}
