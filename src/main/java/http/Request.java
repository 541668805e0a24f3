/*
 * Request described only by the URL it targets.
 */
package http;

public class Request {
    public final HttpUrl url;

    public Request(HttpUrl url) {
        this.url = url;
    }
}
