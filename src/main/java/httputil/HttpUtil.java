/*
 * String helpers for HTTP parsing: finding a delimiter within a range and trimming whitespace from
 * a substring. A last helper closes a response and logs an IO error instead of throwing it.
 */
package httputil;

import java.io.IOException;

public class HttpUtil {
    public static final String USER_AGENT = "okhttp/4.9.2";

    public static int delimiterOffset(String s, char delimiter, int start, int end) {
        for (int i = start; i < end; i++) {
            if (s.charAt(i) == delimiter) {
                return i;
            }
        }
        // When the delimiter is absent, the end bound comes back, so callers can use the result
        // directly as a substring end.
        return end;
    }

    // Default-argument form: bit 4 of mask means end is the string's length.
    public static int delimiterOffsetDefault(String s, char delimiter, int start, int end, int mask) {
        // E.g. with mask 4 and an end of 0, the search still runs up to s.length().
        return delimiterOffset(s, delimiter, start, (mask & 4) != 0 ? s.length() : end);
    }

    // s[start, end) without leading and trailing tab, LF, FF, CR and space.
    public static String trimSubstring(int start, int end, String s) {
        while (start < end && "\t\n\f\r ".indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && "\t\n\f\r ".indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        // E.g. trimSubstring(0, 4, " ab ") gives "ab"; a range of only whitespace gives "".
        return s.substring(start, end);
    }

    public static void closeQuietly(http.Response response) {
        try {
            response.close();
        } catch (IOException e) {
            // The failure is logged as a warning and swallowed, so this can run in cleanup paths
            // without throwing.
            logging.Logger.logMessage("HttpUtil", "Closing the response failed: " + e);
        }
    }
}
