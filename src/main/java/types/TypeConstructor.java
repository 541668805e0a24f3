/*
 * Identifies a type by object identity and carries its parameters, supertypes and kind flags; the
 * flags are mutable and set after construction, as TypeIntersector does with intersection.
 */
package types;

import java.util.List;

public class TypeConstructor implements typemodel.ConstructorMarker {
    public final String name;
    public final List parameters;
    public final List supertypes;
    public errortypes.ErrorTypeKind error;
    // The wrapped type of an inline class.
    public UnwrappedType underlying;
    /**
     * denotable starts true and the other flags start false.
     */
    public boolean denotable = true, nothing, primitiveArray, typeParameter, intersection;

    public TypeConstructor(String name, List parameters, List supertypes) {
        this.name = name;
        this.parameters = parameters;
        this.supertypes = supertypes;
    }
}
