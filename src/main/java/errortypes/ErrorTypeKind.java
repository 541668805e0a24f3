/*
 * Kinds of error type; its one constant marks an intersection of error types.
 */
package errortypes;

public enum ErrorTypeKind {
    INTERSECTION_OF_ERROR_TYPES
}
