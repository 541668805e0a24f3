/*
 * Factory for memoized functions and for lazily computed values.
 */
package lazystorage;

import java.util.function.Function;
import java.util.function.Supplier;

public interface StoreManager {
    MemoizedFunction createMemoizedFunction(Function function);

    Supplier createLazyValue(Supplier loader);
}
