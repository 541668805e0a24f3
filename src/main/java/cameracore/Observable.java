/*
 * Data source that pushes values to observers on executors or fetches one as a future.
 */
package cameracore;

import java.util.concurrent.Executor;

public interface Observable {
    void addObserver(Executor executor, Observer observer);

    void removeObserver(Observer observer);

    pending.ListenableFuture fetchData();
}
