/*
 * Makes memoized functions and lazy values that all synchronize on this store. Each lazy value is
 * a one-key memo keyed by the store itself, so its loader runs once it completes and even a null
 * result is kept.
 */
package lazystorage;

import java.util.function.Function;
import java.util.function.Supplier;

public class LockBasedStore implements StoreManager {
    @Override
    public MemoizedFunction createMemoizedFunction(Function function) {
        return new MemoizedFunction(this, function);
    }

    @Override
    public Supplier createLazyValue(Supplier loader) {
        LazyFunction once = new LazyFunction(this, key -> loader.get(), 0);
        return () -> once.invoke(this);
    }
}
