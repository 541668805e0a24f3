/*
 * Memcache entry that also keeps its value typed as a CloseableRef; this is the same object passed
 * to the base entry.
 */
package imagecache;

import java.util.function.BiConsumer;

import references.CloseableRef;

public class CacheEntry extends memcache.CacheEntry {
    public final CloseableRef valueRef;

    public CacheEntry(Object key, CloseableRef valueRef, BiConsumer observer) {
        super(key, valueRef, observer);
        this.valueRef = valueRef;
    }
}
