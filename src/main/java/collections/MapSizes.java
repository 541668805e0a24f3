package collections;

public class MapSizes {
    // Room for expectedSize at load factor 0.75.
    public static int capacity(int expectedSize) {
        // E.g. 12 gives 17 (12 / 0.75 + 1). Below 3 it adds one, and from 2^30 up it saturates.
        return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1 << 30 ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }
}
