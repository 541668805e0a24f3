/*
 * Throws an IllegalArgumentException carrying the given message whenever a required condition is
 * false.
 */
package helpers;

public class Conditions {
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
