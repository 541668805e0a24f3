/*
 * Holds the StoreManager for whoever needs storage.
 */
package executors;

import lazystorage.StoreManager;

public class ComponentHolder {
    public final StoreManager storage;

    public ComponentHolder(StoreManager storage) {
        this.storage = storage;
    }
}
