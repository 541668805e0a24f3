/*
 * single returns a list's one element; an empty list throws NoSuchElementException and a longer
 * list IllegalArgumentException.
 */
package collections;

import java.util.List;

public class ListUtils {
    public static Object single(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        if (list.size() > 1) {
            throw new IllegalArgumentException("List has more than one element.");
        }
        return list.get(0);
    }
}
