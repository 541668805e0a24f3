/*
 * Simple type over the given constructor with no arguments and not nullable.
 */
package typekinds;

public class TypeVariableType extends types.SimpleType {
    public TypeVariableType(types.TypeConstructor constructor) {
        super(constructor, java.util.List.of(), false);
    }
}
