package lazystorage;

import java.util.HashMap;
import java.util.function.Function;

// Kind 0 is the only kind: null results are kept too.
public class LazyFunction {
    /**
     * The store is the lock for every function that shares it.
     */
    public final LockBasedStore store;
    public final Function function;
    public final HashMap values = new HashMap();

    public LazyFunction(LockBasedStore store, Function function, int kind) {
        this.store = store;
        this.function = function;
    }

    public Object invoke(Object key) {
        synchronized (store) {
            // Not computeIfAbsent: a computation may add other keys.
            if (values.containsKey(key)) {
                return values.get(key);
            }
            // Runs under the store's lock, so a slow function blocks the others. If it throws,
            // nothing is stored and the next call tries again.
            Object value = function.apply(key);
            values.put(key, value);
            return value;
        }
    }
}
