/*
 * Single-method hook that decides whether two type constructors count as equal.
 */
package typecheck;

public interface EqualityAxioms {
    boolean areEqual(types.TypeConstructor first, types.TypeConstructor second);
}
