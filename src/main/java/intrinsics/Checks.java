/*
 * Null checks that throw a NullPointerException whose message names a parameter, names an
 * expression, or is absent.
 */
package intrinsics;

public class Checks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            // E.g. checkParameter(null, "url") throws with the message "Parameter url is null".
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " is null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
