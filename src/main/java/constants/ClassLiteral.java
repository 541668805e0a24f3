/*
 * A constant value that names a class by its ClassKey.
 */
package constants;

import names.ClassKey;

public class ClassLiteral {
    public final ClassKey classId;

    public ClassLiteral(ClassKey classId) {
        this.classId = classId;
    }
}
