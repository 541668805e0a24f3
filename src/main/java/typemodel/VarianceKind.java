/*
 * Model-side variance of in, out or invariant, whose names match the first three ProjectionKind
 * values.
 */
package typemodel;

public enum VarianceKind {
    IN, OUT, INV
}
