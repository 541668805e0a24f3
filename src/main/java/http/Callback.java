/*
 * Callback told either of a call's IO failure or to run a WebSocket handshake with the response.
 */
package http;

import calls.Call;
import java.io.IOException;

public interface Callback {
    void onCallFailure(Call call, IOException error);

    void runWebSocketHandshake(Call call, Response response);
}
