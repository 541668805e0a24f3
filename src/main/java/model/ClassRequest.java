/*
 * Key for class lookups: a class id with its list of type parameter counts, compared by value so
 * equal requests act as the same key.
 */
package model;

import java.util.List;

import names.ClassKey;

public class ClassRequest {
    public final ClassKey classId;
    public final List typeParameterCounts;

    public ClassRequest(ClassKey classId, List typeParameterCounts) {
        this.classId = classId;
        this.typeParameterCounts = typeParameterCounts;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassRequest && ((ClassRequest) other).classId.equals(classId)
                && ((ClassRequest) other).typeParameterCounts.equals(typeParameterCounts);
    }

    @Override
    public int hashCode() {
        // Combines both field hashes with the factor 31, matching equals, which compares both
        // fields.
        return classId.hashCode() * 31 + typeParameterCounts.hashCode();
    }
}
