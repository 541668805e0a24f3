package downloads;

import buffers.BufferedOutput;
import com.facebook.react.devsupport.x;
import connection.HttpCall;
import devutils.DebugErrors;
import helpers.IoFactory;
import http.Headers;
import http.HttpResponse;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
            File output, ProgressListener progress, x callback) throws IOException {
        if (code != 200) {
            String body = new String(source.readAllBytes(), StandardCharsets.UTF_8);
            callback.C(DebugErrors.create(url, "The development server returned response error code: " + code,
                    "URL: " + url + "\n\nBody:\n" + body, null));
            return;
        }
        File temporary = new File(output.getPath() + ".tmp");
        BufferedOutput sink = IoFactory.buffer(IoFactory.sinkOf(temporary));
        try {
            sink.writeAll(source);
        } finally {
            sink.close();
        }
        if (!temporary.renameTo(output)) {
            throw new IOException("Could not rename " + temporary + " to " + output);
        }
    }

    // Each part follows "\r\n--boundary\r\n" as headers, a blank line and a body; "\r\n--boundary--" ends the
    // last part, the bundle, whose X-Http-Status header (if any) replaces the response code. JSON parts
    // before it report progress.
    public static void handleMultipart(BundleFetcher fetcher, String url, HttpResponse response, String boundary,
            File output, ProgressListener progress, x callback) throws IOException {
        String text = new String(response.body.source().readAllBytes(), StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int end = text.indexOf(delimiter, start + delimiter.length());
            String part = end < 0 ? "" : text.substring(start + delimiter.length(), end);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                break;
            }
            ArrayList namesAndValues = new ArrayList<>();
            for (String line : part.substring(0, split).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    namesAndValues.add(line.substring(0, colon).trim());
                    namesAndValues.add(line.substring(colon + 1).trim());
                }
            }
            Headers headers = new Headers((String[]) namesAndValues.toArray(new String[0]));
            String body = part.substring(split + 4);
            if (text.startsWith("--", end + delimiter.length())) {
                String status = headers.get("X-Http-Status");
                handleResponse(fetcher, url, status == null ? response.code : Integer.parseInt(status), headers,
                        new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1)), output, progress, callback);
                return;
            }
            if ("application/json".equals(headers.get("Content-Type"))) {
                try {
                    JSONObject update = new JSONObject(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    progress.onProgress(update.optString("status", "Bundling"),
                            update.has("done") ? update.getInt("done") : null, update.has("total") ? update.getInt("total") : null);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
            start = end;
        }
        callback.C(DebugErrors.create(url, "Error while reading multipart response.",
                "Response code: " + response.code, null));
    }
}
