/*
 * Callback pair that reports either a retrieved typeface or an integer failure reason.
 */
package handlers;

import android.graphics.Typeface;

public interface RequestCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
