/*
 * Tests developer-tooling pieces under Robolectric: dispatch of packager messages, lookup of the
 * debug server host, a view-manager registry with lazy packages, bundle fetching over plain and
 * multipart HTTP responses, file downloads that resolve a promise, and the red-box error dialog.
 * The test class itself implements the callback interfaces these pieces take and records each call
 * in log, so each test asserts on the exact order of calls. The static Metro host cache is cleared
 * before and after every test so that no host lookup sees a value left by another test.
 */
package app;

import static org.junit.Assert.*;

import android.app.*;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import app.bridge.*;
import app.devtools.support.DevSupportHolder;
import com.facebook.react.devsupport.*;
import com.facebook.react.runtime.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.savory.delivery.R;
import connection.HttpCall;
import downloads.*;
import expo.modules.filesystem.DownloadOptions;
import http.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;
import memcache.Responder;
import metro.MetroHost;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import packages.*;
import progress.ProgressListener;
import redbox.ErrorReporter;

@RunWith(RobolectricTestRunner.class)
public class DevToolsTest implements MessageChannel, RequestHandler, PromiseHandle, ProgressListener, ErrorReporter {
    /**
     * The URL of this request appears in the text of fetch errors; CALL wraps it and serves as the
     * fetcher's current call.
     */
    static Request REQUEST = new Request(new HttpAddress("http://dev.invalid/b"));
    static HttpCall CALL = new HttpCall(null, REQUEST);
    Application app = RuntimeEnvironment.getApplication();
    ArrayList log = new ArrayList();
    Bundle resolved;
    Activity activity;
    StackFrame frame = new StackFrame("a.js", "run", 3, 4);

    /**
     * Double quotes are turned into single quotes so the expected JSON can be written without
     * escapes.
     */
    public void sendText(String text) { log.add(text.replace('"', '\'')); }
    public void onRequest(Object params, Responder responder) {
        log.add("req " + params);
        // Params equal to fail take the error reply path; any other params are echoed back with an
        // exclamation mark.
        if (params.equals("fail")) responder.error("bad"); else responder.respond(params + "!");
    }
    public void onNotification() { log.add("note"); }
    public void resolve(Bundle result) { resolved = result; }
    public void reject(String tag, String message, Throwable error) { log.add(tag + " " + message); }
    /**
     * Also records whether the body still had unread bytes at the moment progress was reported,
     * showing that progress arrives mid-stream.
     */
    public void onProgress(String status, Integer done, Integer total) { log.add(status + " " + done + "/" + total + " " + (unread.available() > 0)); }
    public String getMessage() { return "Boom"; }
    public Activity getCurrentActivity() { return activity; }
    public StackFrame[] getStack() { return new StackFrame[] {frame}; }
    /**
     * Prefixes the message with Custom so the test can see that customizers ran before the message
     * is displayed.
     */
    public Pair processErrorCustomizers(Pair p) { return Pair.create("Custom " + p.first, p.second); }
    public void reportRedbox() { log.add("report"); }
    public void hideRedboxDialog() { log.add("hide"); }
    public void handleReloadJS() { log.add("reload"); }
    public void openStackFrame(StackFrame f) { log.add(f); }

    @Before @After
    public void resetHostCache() { MetroHost.cachedHost = null; }

    @Test
    public void packagerMessages() {
        // The map routes method echo to this class, which serves both as request handler and as
        // notification handler.
        var adapter = new MultiTypeAdapter(this, 0, new HashMap(Map.of("echo", this)));
        // Cases in order: request with numeric id, request with string id that fails, notification
        // without id, unknown method, version 1, and truncated JSON; the expected log shows the
        // last two produce nothing.
        for (String m : new String[] {"2,'id':5,'method':'echo','params':'hi'}", "2,'id':'x','method':'echo','params':'fail'}",
                "2,'method':'echo'}", "2,'id':6,'method':'nope'}", "1,'id':7,'method':'echo'}", "2,"}) {
            // Each case is prefixed with the version field and quotes are swapped to form real
            // JSON.
            adapter.handleMessage(("{'version':" + m).replace('\'', '"'));
        }
        // Replies keep the request id in its original type, number or string, and an unknown
        // method gets an error reply naming it.
        assertEquals(List.of("req hi", "{'version':2,'id':5,'result':'hi!'}", "req fail", "{'version':2,'id':'x','error':'bad'}",
                "note", "{'version':2,'id':6,'error':'No request handler for method: nope'}"), log);
    }

    @Test
    public void debugServerHost() {
        var editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // A stored debug_http_host preference overrides the default host.
        editor.putString("debug_http_host", "10.9.9.9").commit();
        assertEquals("10.9.9.9", new DevSupportHolder(app).getDebugServerHost());
        editor.clear().commit();
        // With preferences cleared the default localhost:8081 is used, and a warning under tag k
        // suggests the adb reverse command.
        assertEquals("localhost:8081", new DevSupportHolder(app).getDebugServerHost());
        assertTrue(ShadowLog.getLogsForTag("k").get(0).msg.contains("'adb reverse tcp:8081 tcp:8081'"));
    }

    static ViewManager manager(String name) {
        return new ViewManager() { public String getName() { return name; } };
    }

    @Test
    public void viewManagerRegistry() {
        // calls[0] counts how often the first package builds its list; calls[1] counts
        // createViewManager calls on the lazy package.
        int[] calls = new int[2];
        ViewManager a = manager("A"), b = manager("B");
        // This package also offers a manager named B, but getViewManager(B) is expected to return
        // b from the last package, so a later package wins on duplicate names.
        ViewPackage first = c -> { calls[0]++; return List.of(a, manager("B")); };
        LazyViewPackage lazy = new LazyViewPackage() {
            // Throws so the test fails if the registry ever asks the lazy package for all of its
            // managers at once.
            public List createViewManagers(ReactContext c) { throw new AssertionError(); }
            public Collection getViewManagerNames() { return List.of("L"); }
            public ViewManager createViewManager(String name) { calls[1]++; return name.equals("L") ? manager(name) : null; }
        };
        var registry = new DevSupportHolder(new ArrayList(List.of(first, lazy, (ViewPackage) c -> List.of(b))), new ReactContext(app));
        assertSame(a, registry.getViewManager("A"));
        assertSame(b, registry.getViewManager("B"));
        // The lazily created L manager is cached, so both lookups return the same instance.
        assertSame(registry.getViewManager("L"), registry.getViewManager("L"));
        assertNull(registry.getViewManager("Z"));
        assertEquals(Set.of("A", "B", "L"), registry.getViewManagerNames());
        // The first package's list is built once across all lookups, while the lazy package is
        // asked four times in total.
        assertArrayEquals(new int[] {1, 4}, calls);
    }

    ByteArrayInputStream unread; // the body being read, a byte a read

    /**
     * Each bulk read yields at most one byte, so parsers must cope with input split at every byte;
     * Via appears twice to test header joining.
     */
    HttpResponse response(int code, String type, String body) {
        var bytes = new ByteArrayInputStream(body.getBytes());
        return new HttpResponse(REQUEST, code, new Headers("Content-Type", type, "Via", "a", "Via", "b"), new ResponseBody(new InputStream() {
            public int read() { return bytes.read(); }
            public int read(byte[] b, int off, int len) { unread = bytes; return bytes.read(b, off, Math.min(len, 1)); }
        }));
    }

    /**
     * Failures are logged as the exception objects themselves; this returns the message of the one
     * at index i.
     */
    String failure(int i) { return ((Exception) log.get(i)).getMessage(); }

    @Test
    public void bundleFetch() throws Exception {
        var file = File.createTempFile("bundle", ".js");
        var fetcher = new BundleFetcher();
        // log::add is the consumer handed to CallbackHolder, so progress and failure reports land
        // in log.
        var holder = new DevSupportHolder(new CallbackHolder((Consumer) log::add, 0, 0, 0, false), file, this, fetcher, 0);
        var multipart = "multipart/mixed; boundary=\"B\"";
        // In order: a plain 200 body, a multipart body with a progress part and a final part
        // marked X-Http-Status 200, a 500 error, and a multipart body cut off before its closing
        // boundary.
        for (HttpResponse r : new HttpResponse[] {response(200, "", "plain"), response(200, multipart, "pre\r\n--B\r\n"
                + "Content-Type: application/json\r\n\r\n{\"done\":2,\"total\":4}\r\n--B\r\nX-Http-Status: 200\r\n\r\nfinal\r\n--B--"),
                response(500, "", "boom"), response(200, multipart, "\r\n--B\r\n\r\ncut")}) {
            fetcher.currentCall = CALL;
            holder.onResponse(CALL, r);
            // Only after the plain response, while nothing has yet been logged, does the file hold
            // plain.
            if (log.isEmpty()) assertEquals("plain", Files.readString(file.toPath()));
        }
        // Delivered without setting currentCall again, this response changes neither the file nor
        // the log, as the final asserts show.
        holder.onResponse(CALL, response(200, "", "stale"));
        fetcher.currentCall = CALL;
        // After currentCall is set once more, only the first of these two failures is reported;
        // the log ends at four entries.
        holder.onFailure(CALL, null);
        holder.onFailure(CALL, null);
        // The file keeps the body of the multipart part marked X-Http-Status 200, not the later
        // stale body.
        assertEquals("final", Files.readString(file.toPath()));
        assertEquals("Bundling 2/4 true", log.get(0));
        // The message for a 500 response includes the status code, the request URL and the
        // response body.
        assertTrue(failure(1).contains("code: 500") && failure(1).endsWith("URL: http://dev.invalid/b\n\nBody:\nboom"));
        assertTrue(failure(2).startsWith("Error while reading multipart response."));
        assertTrue(failure(3).startsWith("Could not connect to development server."));
        assertEquals(4, log.size());
    }

    @Test
    public void fileDownload() throws Exception {
        var file = File.createTempFile("download", ".txt");
        Files.writeString(file.toPath(), "old text");
        // The file already holds old text, which the download must replace rather than append to.
        var holder = new DevSupportHolder(this, null, Uri.fromFile(file), new DownloadOptions(true), 2);
        holder.onResponse(null, response(200, "", "hello"));
        assertEquals("hello", Files.readString(file.toPath()));
        assertEquals(Uri.fromFile(file).toString(), resolved.getString("uri"));
        assertEquals(200, resolved.getInt("status"));
        // The two Via values are joined with a comma and a space.
        assertEquals("a, b", resolved.getBundle("headers").getString("Via"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", resolved.getString("md5"));
        holder.onFailure(null, new IOException("offline"));
        // A failure rejects the promise with tag FileSystemModule and the exception's message.
        assertEquals(List.of("FileSystemModule offline"), log);
    }

    @Test
    public void errorBox() {
        // A real activity is needed for the dialog to be shown.
        activity = Robolectric.setupActivity(Activity.class);
        var box = new DevSupportHolder(this);
        box.show();
        // After show, fourth holds the content view and third holds the dialog.
        var view = (RedBoxContentView) box.fourth;
        var list = view.stackList.getAdapter();
        var dialog = (RedBoxDialog) box.third;
        assertTrue(dialog.isShowing() && box.isShowing());
        // The first row of the stack list is the customized message; the stack frames follow it.
        assertEquals("Custom Boom", list.getItem(0));
        assertSame(frame, list.getItem(1));
        // Showing again reuses the same dialog instead of creating another.
        box.show();
        assertSame(dialog, box.third);
        // Clicking the frame row opens that frame; the dismiss and reload buttons then call hide
        // and reload in that order.
        view.stackList.performItemClick(null, 1, 1);
        view.findViewById(R.id.redbox_dismiss_button).performClick();
        view.findViewById(R.id.redbox_reload_button).performClick();
        assertEquals(List.of(frame, "hide", "reload"), log);
        box.hide();
        assertFalse(dialog.isShowing() || box.isShowing());
        // With no current activity the box is not shown; the message is logged under ReactNative
        // instead.
        activity = null;
        box.show();
        assertTrue(ShadowLog.getLogsForTag("ReactNative").get(0).msg.endsWith("would've displayed: Boom"));
    }
}
