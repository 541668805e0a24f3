/*
 * Null-tolerant and case-selectable string comparisons built on the JDK String methods.
 */
package text;

public class StringUtils {
    public static boolean equalsIgnoreCase(String a, String b) {
        // A null first string equals only a null second string.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // Compares only the first prefix.length() characters, and gives false when s is shorter
        // than prefix.
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix) {
        return s.endsWith(suffix);
    }
}
