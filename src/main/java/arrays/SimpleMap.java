/*
 * Raw HashMap whose constructor passes capacity on as initial capacity.
 */
package arrays;

import java.util.HashMap;

public class SimpleMap extends HashMap {
    public SimpleMap(int capacity) {
        super(capacity);
    }
}
