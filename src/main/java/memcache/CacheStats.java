/*
 * Counts cache requests, hits and misses under the object's lock; the keys passed in are not
 * recorded.
 */
package memcache;

public class CacheStats {
    public int requests;
    public int hits;
    public int misses;

    public synchronized void onRequest(cachekeys.CacheKey key) {
        requests++;
    }

    public synchronized void onHit(cachekeys.CacheKey key) {
        hits++;
    }

    public synchronized void onMiss(cachekeys.CacheKey key) {
        misses++;
    }
}
