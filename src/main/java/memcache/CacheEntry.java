package memcache;

import java.util.function.BiConsumer;

import references.CloseableReference;

public class CacheEntry {
    public final Object key;
    public final CloseableReference reference;
    // Told (key, exclusive) when the entry becomes exclusive or stops being so.
    public final BiConsumer observer;
    /**
     * The count of open client references. At zero the entry is exclusive, unless it is an orphan.
     */
    public int clientCount;
    // Set once the entry has left the cache; its reference closes with its last client.
    public boolean orphan;

    public CacheEntry(Object key, CloseableReference reference, BiConsumer observer) {
        this.key = key;
        this.reference = reference;
        this.observer = observer;
    }
}
