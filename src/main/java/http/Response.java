/*
 * Mutable holder of a response's request, status code, headers, body and exchange. Closing it
 * closes the body, and does nothing when no body is set.
 */
package http;

import java.io.IOException;

public class Response {
    public Request request;
    public int code;
    public Headers headers;
    public ResponseBody body;
    public support.Exchange exchange;

    public Response(Request request, int code, Headers headers, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public void close() throws IOException {
        if (body != null) {
            body.close();
        }
    }
}
