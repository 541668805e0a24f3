/*
 * Response subtype that only forwards its four constructor arguments to Response.
 */
package http;

public class HttpResponse extends Response {
    public HttpResponse(Request request, int code, Headers headers, ResponseBody body) {
        super(request, code, headers, body);
    }
}
