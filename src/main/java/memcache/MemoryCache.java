package memcache;

import java.util.function.BiConsumer;

import references.CloseableReference;

public interface MemoryCache {
    CloseableReference get(Object key);

    CloseableReference cache(Object key, CloseableReference value, BiConsumer observer);
}
