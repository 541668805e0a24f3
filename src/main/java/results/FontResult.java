/*
 * Pairs a typeface with a status code; both fields are mutable.
 */
package results;

import android.graphics.Typeface;

public class FontResult {
    public Typeface value;
    public int status;

    public FontResult(Typeface value, int status) {
        this.value = value;
        this.status = status;
    }
}
