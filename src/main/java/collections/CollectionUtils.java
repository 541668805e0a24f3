/*
 * Size of a Collection, or fallback for any other Iterable, which is not counted.
 */
package collections;

public class CollectionUtils {
    public static int sizeOrDefault(Iterable iterable, int fallback) {
        return iterable instanceof java.util.Collection c ? c.size() : fallback;
    }
}
