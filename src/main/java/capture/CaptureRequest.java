/*
 * Capture request with an id, tag key and stage id list, each owning its own completer.
 */
package capture;

import completers.Completer;

import java.util.List;

public class CaptureRequest {
    public final int id;
    public final String tagKey;
    public final List stageIds;
    // Completed once the request is done, successfully or not.
    public final Completer completer = new Completer();

    public CaptureRequest(int id, String tagKey, List stageIds) {
        this.id = id;
        this.tagKey = tagKey;
        this.stageIds = stageIds;
    }

    /**
     * Signals success by setting a null result on the completer.
     */
    public void complete() {
        completer.set(null);
    }
}
