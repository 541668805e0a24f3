/*
 * Builds a placeholder type for failures: a SimpleType with no arguments whose constructor's name
 * spells out the kind and text, and whose error field holds the kind.
 */
package errortypes;

import java.util.List;
import types.SimpleType;
import types.TypeConstructor;

public class ErrorUtils {
    public static SimpleType createErrorType(ErrorTypeKind kind, String text) {
        TypeConstructor constructor = new TypeConstructor("[Error type: " + kind + " " + text + "]", List.of(), List.of());
        constructor.error = kind;
        return new SimpleType(constructor, List.of(), false);
    }
}
