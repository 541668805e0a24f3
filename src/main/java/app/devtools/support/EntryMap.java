package app.devtools.support;

import java.util.ArrayList;

// The cache's map: one entry under each key.
public class EntryMap extends support.Multimap {
    public synchronized Object remove(Object key) {
        ArrayList values = (ArrayList) map.remove(key);
        // A removed key gives its first value, and an absent key gives null.
        return values == null ? null : values.get(0);
    }
}
