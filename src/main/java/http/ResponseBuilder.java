package http;

// Status line and headers of a response as read; exchange is the exchange that read them.
public class ResponseBuilder {
    public int code;
    public String message;
    public Headers headers;
    /**
     * Null until assigned, since the constructor does not take it.
     */
    public Object exchange;

    public ResponseBuilder(int code, String message, Headers headers) {
        this.code = code;
        this.message = message;
        this.headers = headers;
    }
}
