package downloads;

import android.os.Bundle;

// The script bridge's promise for one download.
public interface PromiseHandle {
    /**
     * A successful download's results go to the script side as a Bundle.
     */
    void resolve(Bundle result);

    void reject(String tag, String message, Throwable error);
}
