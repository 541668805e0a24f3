/*
 * Maps keys to lists of values, with keys kept in insertion order; every method locks the
 * instance.
 */
package support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.Predicate;

public class Multimap {
    // key -> ArrayList of its values; keys keep their insertion order
    public final LinkedHashMap map = new LinkedHashMap();

    public synchronized void put(Object key, Object value) {
        ((ArrayList) map.computeIfAbsent(key, k -> new ArrayList())).add(value);
    }

    public synchronized ArrayList get(Object key) {
        // Returns a copy, so callers can change it without touching the map; an unknown key gives
        // an empty list.
        return new ArrayList((ArrayList) map.getOrDefault(key, new ArrayList()));
    }

    public synchronized ArrayList removeMatching(Predicate predicate) {
        ArrayList removed = new ArrayList();
        // The keys are copied first so that removing entries during the loop does not throw.
        for (Object key : new ArrayList(map.keySet())) {
            if (predicate.test(key)) {
                // Removed values are collected in key insertion order.
                removed.addAll((ArrayList) map.remove(key));
            }
        }
        return removed;
    }
}
