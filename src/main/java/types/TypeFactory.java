/*
 * Builds a flexible type, collapsing to the lower bound only when both bounds are the same object;
 * equal but distinct bounds still give a FlexibleType.
 */
package types;

public class TypeFactory {
    public static UnwrappedType flexibleType(SimpleType lowerBound, SimpleType upperBound) {
        return lowerBound == upperBound ? lowerBound : new FlexibleType(lowerBound, upperBound);
    }
}
