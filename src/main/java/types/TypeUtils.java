/*
 * Reads a flexible type through one of its bounds; anything not flexible must be a SimpleType or
 * the cast throws ClassCastException.
 */
package types;

public class TypeUtils {
    public static boolean isError(UnwrappedType type) {
        // A flexible type counts as an error when its lower bound's constructor has an error kind.
        return lowerIfFlexible(type).constructor.error != null;
    }

    public static SimpleType lowerIfFlexible(typemodel.TypeMarker type) {
        return type instanceof FlexibleType flexible ? flexible.lowerBound : (SimpleType) type;
    }

    public static SimpleType upperIfFlexible(UnwrappedType type) {
        return type instanceof FlexibleType flexible ? flexible.upperBound : (SimpleType) type;
    }
}
