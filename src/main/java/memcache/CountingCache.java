/*
 * A reference-counted memory cache. Each cached value is held through the cache's own clone of the
 * caller's reference, and each lookup hands out a new client reference whose close lowers the
 * entry's client count. An entry still in the cache whose count reaches zero moves to the
 * exclusive map and becomes evictable; trim evicts from there while either limit is exceeded.
 * Observers hear (key, true) when an entry becomes exclusive and (key, false) when an exclusive
 * entry is reclaimed or evicted, and these calls run outside the lock.
 */
package memcache;

import android.os.SystemClock;

import app.devtools.support.EntryMap;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import references.CloseableReference;

// Entries with clients are shared; entries without clients are exclusive and may be evicted.
public class CountingCache implements MemoryCache {
    public final EntryMap allEntries = new EntryMap();
    /**
     * Entries without clients; trim evicts them in the iteration order of this map's keys.
     */
    public final EntryMap exclusiveEntries = new EntryMap();
    // Gives int[] {maximum entries, maximum exclusive entries}.
    public final Supplier params;
    /**
     * Current limits, replaced when maybeUpdateParams refetches them.
     */
    public int[] limits;
    /**
     * Uptime in milliseconds of the last limit fetch.
     */
    public long paramsTime;

    public CountingCache(Supplier params) {
        this.params = params;
        // Limits are fetched once here, so trim has values before any refresh.
        limits = (int[]) params.get();
        paramsTime = SystemClock.uptimeMillis();
    }

    /**
     * Factory hook for subclasses; cache calls it under the lock to build each new entry.
     */
    protected CacheEntry newEntry(Object key, CloseableReference reference, BiConsumer observer) {
        return new CacheEntry(key, reference, observer);
    }

    @Override
    public CloseableReference get(Object key) {
        CacheEntry exclusive;
        CloseableReference client = null;
        synchronized (this) {
            // A hit takes the entry out of the exclusive map, because it is about to gain a
            // client.
            exclusive = (CacheEntry) exclusiveEntries.remove(key);
            ArrayList entries = allEntries.get(key);
            // Only the first entry in the key's list gets a client; an empty list is a miss and
            // null is returned.
            if (!entries.isEmpty()) {
                client = newClientReference((CacheEntry) entries.get(0));
            }
        }
        // Outside the lock, the observer hears (key, false); the value is null when the entry was
        // not exclusive, and nothing is sent.
        notifyEviction(exclusive);
        return client;
    }

    @Override
    public CloseableReference cache(Object key, CloseableReference value, BiConsumer observer) {
        // Limits may be refreshed before the insert, so the trim below uses the fresh values.
        maybeUpdateParams();
        CacheEntry exclusive;
        CloseableReference replaced = null;
        CloseableReference client;
        synchronized (this) {
            exclusive = (CacheEntry) exclusiveEntries.remove(key);
            CacheEntry old = (CacheEntry) allEntries.remove(key);
            if (old != null) {
                // The replaced entry leaves the cache. Its reference closes now if it has no
                // clients, otherwise when its last client closes.
                old.orphan = true;
                replaced = releaseEntry(old);
            }
            // The cache keeps its own clone, so the caller still closes the reference it passed
            // in.
            CacheEntry entry = newEntry(key, value.clone(), observer);
            allEntries.put(key, entry);
            client = newClientReference(entry);
        }
        // Closing and notifying wait until the lock is released, so close actions and observer
        // code never run under it.
        CloseableReference.closeSafely(replaced);
        notifyEviction(exclusive);
        // The new entry already has a client and is not exclusive, so trim can only evict other
        // entries.
        trim();
        // Only when the caller closes this client can the entry become exclusive and evictable.
        return client;
    }

    synchronized CloseableReference newClientReference(CacheEntry entry) {
        entry.clientCount++;
        // Closing this client runs releaseClient for the entry; the client wraps the entry's
        // current value together with that release action.
        return new CloseableReference(entry.reference.get(), value -> releaseClient(entry));
    }

    void releaseClient(CacheEntry entry) {
        boolean exclusive;
        CloseableReference toClose;
        synchronized (this) {
            entry.clientCount--;
            // E.g. with two clients, the first close leaves a count of 1 and changes nothing. The
            // second leaves 0: an entry still cached becomes exclusive, and an orphaned one is
            // handed to releaseEntry for closing.
            exclusive = !entry.orphan && entry.clientCount == 0;
            if (exclusive) {
                exclusiveEntries.put(entry.key, entry);
            }
            toClose = releaseEntry(entry);
        }
        CloseableReference.closeSafely(toClose);
        // The observer hears (key, true) only after the lock is released.
        if (exclusive && entry.observer != null) {
            entry.observer.accept(entry.key, Boolean.TRUE);
        }
        // A newly exclusive entry may push the exclusive count over its limit, so trim runs.
        trim();
    }

    /**
     * Only marks the given entries as out of the cache; it removes nothing from the maps.
     */
    public synchronized void removeAll(ArrayList entries) {
        for (Object entry : entries) {
            ((CacheEntry) entry).orphan = true;
        }
    }

    // The cache's reference, once the entry is out of the cache and has no client left.
    public synchronized CloseableReference releaseEntry(CacheEntry entry) {
        // Null while clients remain or while the entry is still cached; callers close the result
        // themselves after leaving the synchronized block.
        return entry.orphan && entry.clientCount == 0 ? entry.reference : null;
    }

    public static void notifyEviction(CacheEntry entry) {
        // Accepts null, because callers pass the result of a map removal directly.
        if (entry != null && entry.observer != null) {
            entry.observer.accept(entry.key, Boolean.FALSE);
        }
    }

    // The limits are asked again at most every five minutes.
    public synchronized void maybeUpdateParams() {
        long now = SystemClock.uptimeMillis();
        // E.g. with limits fetched at 1000 ms, a call at 200000 ms keeps them and a call at 301000
        // ms fetches them again.
        if (now - paramsTime >= 300000) {
            paramsTime = now;
            limits = (int[]) params.get();
        }
    }

    // Evicts the oldest exclusive entries while the cache is over either limit.
    public void trim() {
        ArrayList evicted = new ArrayList();
        synchronized (this) {
            // E.g. limits {10, 3} with 12 entries, 5 of them exclusive: over = max(2, 2) = 2, so
            // two exclusive entries go. Entries with clients are never evicted here, so the loop
            // can stop early.
            int over = Math.max(allEntries.map.size() - limits[0], exclusiveEntries.map.size() - limits[1]);
            while (over-- > 0 && !exclusiveEntries.map.isEmpty()) {
                // Takes the first key in the exclusive map's iteration order.
                Object key = exclusiveEntries.map.keySet().iterator().next();
                evicted.add(exclusiveEntries.remove(key));
                allEntries.remove(key);
            }
            // Marking the evicted entries as orphans under the lock lets releaseEntry hand back
            // their references below, since they have no clients.
            removeAll(evicted);
        }
        for (Object entry : evicted) {
            // Each evicted reference is closed and its observer is told (key, false), both outside
            // the lock.
            CloseableReference.closeSafely(releaseEntry((CacheEntry) entry));
            notifyEviction((CacheEntry) entry);
        }
    }
}
