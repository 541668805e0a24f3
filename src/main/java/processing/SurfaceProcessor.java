package processing;

import cameralog.CameraLogger;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceProcessor {
    public final AtomicBoolean released = new AtomicBoolean();
    public final Executor executor;
    public final ArrayList outputs = new ArrayList();

    public SurfaceProcessor(Executor executor) {
        this.executor = executor;
    }

    // Runs the task on the processor's executor; the failure action runs instead when the
    // executor refuses it or the processor was released in the meantime.
    public void executeSafely(Runnable task, Runnable onFailure) {
        try {
            executor.execute(() -> {
                // Checked when the task runs, not when it is queued, so a release after queuing
                // still diverts to onFailure.
                if (released.get()) {
                    onFailure.run();
                } else {
                    task.run();
                }
            });
        } catch (RejectedExecutionException e) {
            CameraLogger.warn("SurfaceProcessor", "Unable to execute runnable", e);
            // Here the failure action runs on the calling thread, not on the executor.
            onFailure.run();
        }
    }

    /**
     * Synchronized, so concurrent adds cannot corrupt the plain list.
     */
    public synchronized void onOutputSurface(SurfaceOutput output) {
        outputs.add(output);
    }
}
