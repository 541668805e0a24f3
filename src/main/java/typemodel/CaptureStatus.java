/*
 * Reason a type was captured; its single value marks capture for subtyping.
 */
package typemodel;

public enum CaptureStatus {
    FOR_SUBTYPING
}
