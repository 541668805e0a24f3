/*
 * Forwards sizeOrDefault unchanged to CollectionUtils under another class name.
 */
package collections;

public class Iterables {
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionUtils.sizeOrDefault(iterable, defaultSize);
    }
}
