/*
 * Raw Predicate subtype that declares no methods of its own.
 */
package imageinfo;

import java.util.function.Predicate;

public interface CacheKeyPredicate extends Predicate {
}
