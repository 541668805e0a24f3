/*
 * Keeps a reference to an event store.
 */
package support;

public class StoreHolder {
    public final storage.EventStore store;

    public StoreHolder(storage.EventStore store) {
        this.store = store;
    }
}
