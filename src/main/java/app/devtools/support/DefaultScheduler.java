/*
 * Bundles the executor, event store, work scheduler and sync guard that scheduling code needs,
 * each set once in the constructor; it has no logic of its own.
 */
package app.devtools.support;

import java.util.concurrent.Executor;

public class DefaultScheduler {
    public final Executor executor;
    public final storage.EventStore store;
    public final WorkScheduler workScheduler;
    public final sync.SyncGuard guard;

    public DefaultScheduler(Executor executor, storage.EventStore store, WorkScheduler workScheduler, sync.SyncGuard guard) {
        this.executor = executor;
        this.store = store;
        this.workScheduler = workScheduler;
        this.guard = guard;
    }
}
