/*
 * Type constructor for a captured projection, named after the projection's text, with no
 * parameters or supertypes.
 */
package typecheck;

public class NewTypeConstructor extends types.TypeConstructor {
    public NewTypeConstructor(types.TypeProjection projection) {
        super("Captured(" + projection + ")", java.util.List.of(), java.util.List.of());
    }
}
