/*
 * Joins two strings; a null argument shows up as the text "null".
 */
package common;

public class Text {
    public static String concat(String first, String second) {
        return first + second;
    }
}
