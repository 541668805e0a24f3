package cameracore;

import java.util.concurrent.Executor;

public interface Observable {
    void registerRequest(Executor executor, Observer observer);

    void removeRequest(Observer observer);

    pending.ListenableFuture createBitmapFuture();
}
