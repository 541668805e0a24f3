/*
 * Callback that receives a class key through onLookup.
 */
package collections;

import names.ClassKey;

public interface ClassLookupListener {
    void onLookup(ClassKey classId);
}
