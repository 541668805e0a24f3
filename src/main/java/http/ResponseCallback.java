/*
 * Reports an HttpCall's outcome: either an IO failure, or a response whose handler may itself
 * throw an IOException.
 */
package http;

import connection.HttpCall;
import java.io.IOException;

public interface ResponseCallback {
    void onFailure(HttpCall call, IOException error);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
