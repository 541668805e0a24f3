/*
 * A SimpleMap, thus a HashMap, presized to the given initial capacity.
 */
package arrays;

public class CompactMap extends SimpleMap {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
