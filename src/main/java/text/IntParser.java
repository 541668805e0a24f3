/*
 * Parses a string as an int, returning null for null or unparsable text instead of throwing.
 */
package text;

public class IntParser {
    public static Integer toIntOrNull(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
