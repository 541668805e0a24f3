/*
 * Precondition helper: checkState throws IllegalStateException, with no message, on false.
 */
package preconditions;

public class Checks {
    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
