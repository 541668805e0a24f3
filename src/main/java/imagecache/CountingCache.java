/*
 * Specializes the counting cache so that each new entry is an imagecache CacheEntry holding its
 * value as a CloseableRef. It also exposes the base eviction notice as notifyRemoval.
 */
package imagecache;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import references.CloseableRef;
import references.CloseableReference;

// The counting cache whose values are CloseableRefs; cachedEntries is every entry.
public class CountingCache extends memcache.CountingCache implements MemoryCache {
    public final Object cachedEntries = allEntries;

    public CountingCache(Supplier params) {
        super(params);
    }

    @Override
    protected memcache.CacheEntry newEntry(Object key, CloseableReference reference, BiConsumer observer) {
        // The cast throws a ClassCastException if a value reaching the cache is not a
        // CloseableRef.
        return new CacheEntry(key, (CloseableRef) reference, observer);
    }

    public static void notifyRemoval(memcache.CacheEntry entry) {
        notifyEviction(entry);
    }
}
