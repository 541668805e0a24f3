/*
 * Subtype of memcache.MemoryCache that adds no methods of its own.
 */
package imagecache;

public interface MemoryCache extends memcache.MemoryCache {
}
