/*
 * One type argument, made of a type, a variance and a star flag, compared by value.
 */
package types;

import java.util.Objects;

public class TypeProjection {
    public final UnwrappedType type;
    public final Variance variance;
    public final boolean star;

    public TypeProjection(UnwrappedType type, Variance variance, boolean star) {
        this.type = type;
        this.variance = variance;
        this.star = star;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals lets two null types, as in star projections without a bound, compare
        // equal.
        return other instanceof TypeProjection && Objects.equals(((TypeProjection) other).type, type)
                && ((TypeProjection) other).variance == variance && ((TypeProjection) other).star == star;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, variance, star);
    }

    @Override
    public String toString() {
        // A star prints as *, otherwise the variance label goes in front, so an in projection of T
        // prints "in T" and an invariant one just T.
        return star ? "*" : variance.label + type;
    }
}
