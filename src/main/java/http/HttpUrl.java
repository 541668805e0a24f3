package http;

import java.net.URI;

public class HttpUrl {
    public final String text;

    public HttpUrl(String text) {
        this.text = text;
    }

    // Scheme, host and port only: user info, path and query may hold secrets.
    public String redact() {
        URI uri = URI.create(text);
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() < 0 ? "" : ":" + uri.getPort()) + "/...";
    }
}
