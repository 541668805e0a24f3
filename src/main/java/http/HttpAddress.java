/*
 * HttpUrl subtype that adds nothing and only passes the text to HttpUrl.
 */
package http;

public class HttpAddress extends HttpUrl {
    public HttpAddress(String text) {
        super(text);
    }
}
