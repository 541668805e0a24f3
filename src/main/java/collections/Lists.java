/*
 * Forwards single unchanged to ListUtils, with the same exceptions.
 */
package collections;

public class Lists {
    public static Object single(java.util.List list) {
        return ListUtils.single(list);
    }
}
