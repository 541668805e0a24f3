package cameracore;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

// Live-data observer that hands values to an Observer on its executor while active.
public class ObserverWrapper implements androidx.lifecycle.Observer {
    /**
     * Starts active. Clearing it stops delivery, including values already queued on the executor.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Executor executor;
    public final Observer observer;

    public ObserverWrapper(Executor executor, Observer observer) {
        this.executor = executor;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        // Checked on the executor too: the wrapper may be deactivated while the task is queued.
        executor.execute(() -> {
            if (active.get()) {
                observer.onNewData(value);
            }
        });
    }
}
