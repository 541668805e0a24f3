/*
 * Wraps a simple type as never null, keeping its constructor and arguments with nullable false,
 * and keeps the wrapped type in original.
 */
package types;

public class DefinitelyNotNullType extends SimpleType {
    public final SimpleType original;

    public DefinitelyNotNullType(SimpleType original) {
        super(original.constructor, original.arguments, false);
        this.original = original;
    }
}
