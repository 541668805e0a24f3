/*
 * Platform SparseArray under this package's name, mapping int keys to objects.
 */
package arrays;

import android.util.SparseArray;

public class IntSparseMap extends SparseArray {
}
