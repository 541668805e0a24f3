/*
 * Declared variance of a type argument, each value holding the text prefix TypeProjection prints.
 */
package types;

public enum Variance {
    INVARIANT(""), IN_VARIANCE("in "), OUT_VARIANCE("out ");

    public final String label;

    Variance(String label) {
        this.label = label;
    }
}
