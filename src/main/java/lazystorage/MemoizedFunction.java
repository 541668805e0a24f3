/*
 * LazyFunction of kind 0 that caches each key's result under the store's lock.
 */
package lazystorage;

import java.util.function.Function;

public class MemoizedFunction extends LazyFunction {
    public MemoizedFunction(LockBasedStore store, Function function) {
        super(store, function, 0);
    }
}
