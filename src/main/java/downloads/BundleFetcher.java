package downloads;

import buffers.BufferedOutput;
import com.facebook.react.devsupport.CallbackHolder;
import connection.HttpCall;
import devutils.DebugServerException;
import helpers.IoFactory;
import http.Headers;
import http.HttpResponse;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import progress.ProgressListener;

// Fetches bundles from the development server; currentCall is the only call whose answer counts.
public class BundleFetcher {
    public HttpCall currentCall;

    // A 200 body goes to a temporary file that then replaces the output file; any other status is a failure.
    public static void handleResponse(BundleFetcher fetcher, String url, int code, Headers headers, InputStream source,
            File output, ProgressListener progress, CallbackHolder callback) throws IOException {
        // A non-200 answer reads the whole body as UTF-8 for the error message and never touches
        // the output file.
        if (code != HttpURLConnection.HTTP_OK) {
            String body = new String(source.readAllBytes(), StandardCharsets.UTF_8);
            callback.onFailure(DebugServerException.create(url, "The development server returned response error code: " + code,
                    "URL: " + url + "\n\nBody:\n" + body, null));
            return;
        }
        // Writing beside the output and then renaming keeps a partial download from replacing the
        // previous bundle.
        File temporary = new File(output.getPath() + ".tmp");
        BufferedOutput sink = IoFactory.buffer(IoFactory.sinkOf(temporary));
        try {
            sink.writeAll(source);
        } finally {
            sink.close();
        }
        // renameTo reports failure by returning false rather than by throwing, so the result must
        // be checked.
        if (!temporary.renameTo(output)) {
            throw new IOException("Could not rename " + temporary + " to " + output);
        }
    }

    // Each part follows "\r\n--boundary\r\n" as headers, a blank line and a body; "\r\n--boundary--" ends the
    // last part, the bundle, whose X-Http-Status header (if any) replaces the response code. JSON parts
    // before it report progress as soon as they have arrived.
    public static void handleMultipart(BundleFetcher fetcher, String url, HttpResponse response, String boundary,
            File output, ProgressListener progress, CallbackHolder callback) throws IOException {
        InputStream source = response.body.source();
        StringBuilder text = new StringBuilder();
        // With boundary "abc", the delimiter is "\r\n--abc", which is 7 characters long.
        String delimiter = "\r\n--" + boundary;
        // If the body holds no delimiter at all, the loop is skipped and a read error is reported.
        int start = find(source, text, delimiter, 0);
        // The loop stops when the delimiter just found is the closing one, followed by "--".
        while (start >= 0 && !closes(source, text, start + delimiter.length())) {
            int end = find(source, text, delimiter, start + delimiter.length());
            // If no further delimiter arrives, the part is empty and the check below ends the
            // loop.
            String part = end < 0 ? "" : text.substring(start + delimiter.length(), end);
            // Headers and body are separated by the first blank line.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                break;
            }
            ArrayList namesAndValues = new ArrayList<>();
            for (String line : part.substring(0, split).split("\r\n")) {
                int colon = line.indexOf(':');
                // Lines with nothing before the colon are dropped; names and values are trimmed.
                if (colon > 0) {
                    namesAndValues.add(line.substring(0, colon).trim());
                    namesAndValues.add(line.substring(colon + 1).trim());
                }
            }
            // The list alternates name, value, name, value.
            Headers headers = new Headers((String[]) namesAndValues.toArray(new String[0]));
            // Skips the four characters of the blank line.
            String body = part.substring(split + 4);
            // A closing delimiter right after this part makes it the bundle. end is never negative
            // here, because a missing delimiter already broke out above.
            if (closes(source, text, end + delimiter.length())) {
                String status = headers.get("X-Http-Status");
                // X-Http-Status, when present, must be an integer, or parseInt throws
                // NumberFormatException.
                handleResponse(fetcher, url, status == null ? response.code : Integer.parseInt(status), headers,
                        new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1)), output, progress, callback);
                return;
            }
            // Only a Content-Type of exactly "application/json" reports progress; any other part
            // is passed over.
            if ("application/json".equals(headers.get("Content-Type"))) {
                try {
                    // Re-encoded as Latin-1 to recover the raw bytes, then decoded as UTF-8 for
                    // the JSON text.
                    JSONObject update = new JSONObject(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    // A missing done or total is passed as null, and status defaults to
                    // "Bundling". A non-integer done or total throws JSONException.
                    progress.onProgress(update.optString("status", "Bundling"),
                            update.has("done") ? update.getInt("done") : null, update.has("total") ? update.getInt("total") : null);
                } catch (JSONException e) {
                    // Malformed progress JSON aborts the whole download as an I/O error.
                    throw new IOException(e);
                }
            }
            // The next part begins at this part's closing delimiter.
            start = end;
        }
        // Reached when the body ends early or a part has no blank line.
        callback.onFailure(DebugServerException.create(url, "Error while reading multipart response.",
                "Response code: " + response.code, null));
    }

    // Index of wanted at or after from, reading on from the body only as far as needed; -1 if the body ends first.
    static int find(InputStream source, StringBuilder text, String wanted, int from) throws IOException {
        int found;
        while ((found = text.indexOf(wanted, from)) < 0) {
            // Text already searched is not scanned again, except the last wanted.length() - 1
            // characters, which may begin a match split across reads. For example, an 8-character
            // delimiter keeps 7.
            from = Math.max(from, text.length() - wanted.length() + 1);
            if (!readMore(source, text)) {
                return -1;
            }
        }
        return found;
    }

    // Whether "--" (the closing delimiter's end) stands at index, reading on as far as needed.
    static boolean closes(InputStream source, StringBuilder text, int index) throws IOException {
        // Reads until two characters exist at index or the body ends.
        while (text.length() < index + 2 && readMore(source, text)) {
        }
        // A body that ends before two more characters counts as not closing.
        return text.length() >= index + 2 && text.charAt(index) == '-' && text.charAt(index + 1) == '-';
    }

    // Appends what the body has now, bytes as ISO-8859-1 characters; false at its end.
    static boolean readMore(InputStream source, StringBuilder text) throws IOException {
        byte[] chunk = new byte[8192];
        // Blocks until at least one byte arrives or the body ends; the result may be shorter than
        // the buffer.
        int count = source.read(chunk);
        if (count < 0) {
            return false;
        }
        // ISO-8859-1 maps each byte to exactly one char, so no byte is lost and text indexes equal
        // byte offsets.
        text.append(new String(chunk, 0, count, StandardCharsets.ISO_8859_1));
        return true;
    }
}
