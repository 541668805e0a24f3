/*
 * Looks up the ClassData for a given class key.
 */
package deserialization;

import names.ClassKey;

public interface ClassDataSource {
    ClassData findClassData(ClassKey classId);
}
