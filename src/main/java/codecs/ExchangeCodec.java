/*
 * Reads HTTP/1.1 responses from the pooled connection's source stream one byte at a time.
 * readResponseHeaders parses a status line and header block through readLine, looping past interim
 * 100 responses, and builds a ResponseBuilder from them. The connection is the only state; the
 * codec buffers nothing between calls.
 */
package codecs;

import connection.PooledConnection;
import http.Headers;
import http.ResponseBuilder;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

// HTTP/1.1 codec over a pooled connection.
public class ExchangeCodec {
    public final PooledConnection connection;

    public ExchangeCodec(PooledConnection connection) {
        this.connection = connection;
    }

    public PooledConnection connection() {
        return connection;
    }

    // Null when a 100 Continue answers a request that expects it; other 100s are skipped.
    public ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException {
        while (true) {
            String status = readLine();
            // Must be HTTP/1.x, a space and three digits, then an optional space and reason, as in
            // "HTTP/1.1 200 OK".
            if (!status.matches("HTTP/1\\.\\d \\d{3}( .*)?")) {
                throw new ProtocolException("Unexpected status line: " + status);
            }
            // "HTTP/1.1 " is nine characters, so "HTTP/1.1 404 Not Found" gives code 404.
            int code = Integer.parseInt(status.substring(9, 12));
            ArrayList namesAndValues = new ArrayList();
            // Headers end at the first empty line; names and values alternate in one list.
            for (String line; !(line = readLine()).isEmpty(); ) {
                int colon = line.indexOf(':');
                // Rejects lines with no colon (-1) and lines with an empty name (0).
                if (colon < 1) {
                    throw new ProtocolException("Unexpected header: " + line);
                }
                namesAndValues.add(line.substring(0, colon).trim());
                namesAndValues.add(line.substring(colon + 1).trim());
            }
            if (code == 100 && expectContinue) {
                return null;
            }
            if (code != 100) {
                Headers headers = new Headers((String[]) namesAndValues.toArray(new String[0]));
                // The reason starts after the space at index 12; a bare "HTTP/1.1 200" gets an
                // empty reason.
                return new ResponseBuilder(code, status.length() > 13 ? status.substring(13) : "", headers);
            }
        }
    }

    String readLine() throws IOException {
        InputStream in = connection.source;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // The newline is dropped, and end of stream before it throws EOFException.
        for (int b; (b = in.read()) != '\n'; line.write(b)) {
            if (b == -1) {
                throw new EOFException("unexpected end of stream on " + connection.route);
            }
        }
        String text = line.toString(StandardCharsets.UTF_8);
        // Stripping a trailing CR accepts both CRLF and bare LF line ends.
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }
}
