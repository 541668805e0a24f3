/*
 * Kinds of projection a type argument can have: in, out, invariant or star.
 */
package types;

public enum ProjectionKind {
    IN, OUT, INV, STAR
}
