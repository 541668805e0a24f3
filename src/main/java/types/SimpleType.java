/*
 * Non-flexible type made of a constructor, a list of argument projections and a nullable mark,
 * with value equality and readable text.
 */
package types;

import java.util.List;
import java.util.Objects;

public class SimpleType extends UnwrappedType implements typemodel.SimpleMarker, typemodel.ArgumentList {
    public final TypeConstructor constructor;
    public final List arguments;
    public final boolean nullable;

    public SimpleType(TypeConstructor constructor, List arguments, boolean nullable) {
        this.constructor = constructor;
        this.arguments = arguments;
        this.nullable = nullable;
    }

    /**
     * Builds a new plain SimpleType, so a DefinitelyNotNullType passed through it loses its
     * wrapper.
     */
    public SimpleType withNullable(boolean nullable) {
        return new SimpleType(constructor, arguments, nullable);
    }

    @Override
    public boolean equals(Object other) {
        // Constructors compare by identity and arguments by List.equals; the exact class is not
        // compared, so a DefinitelyNotNullType equals a plain non-nullable SimpleType with the
        // same parts.
        return other instanceof SimpleType && ((SimpleType) other).constructor == constructor
                && ((SimpleType) other).arguments.equals(arguments) && ((SimpleType) other).nullable == nullable;
    }

    @Override
    public int hashCode() {
        // TypeConstructor keeps Object's identity hashCode, which matches the identity comparison
        // in equals.
        return Objects.hash(constructor, arguments, nullable);
    }

    @Override
    public String toString() {
        // A nullable List with argument out T prints as List[out T]?, using the argument list's
        // own brackets.
        return constructor.name + (arguments.isEmpty() ? "" : arguments) + (nullable ? "?" : "");
    }
}
