package app;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import codecs.ExchangeCodec;
import connection.*;
import http.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import streams.*;
import websocket.WebSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    Socket peer;
    PooledConnection conn;
    HttpCall call;
    RouteFinder finder = new RouteFinder();
    ArrayList events = new ArrayList();

    DevSupportHolder holder(String serverSends) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
        peer = server.accept();
        server.close();
        peer.getOutputStream().write(serverSends.getBytes(ISO_8859_1));
        conn = new PooledConnection("route", client);
        call = new HttpCall(new Object(), new Request(new HttpAddress("http://localhost/x")));
        return new DevSupportHolder(call, finder, new ExchangeCodec(conn));
    }

    WebSocket socket() {
        WebSocket ws = new WebSocket(new WebSocket.Listener() {
            public void onOpen(WebSocket s, Response r) { events.add("open"); }
            public void onMessage(WebSocket s, String text) { events.add("message " + text); }
            public void onClosing(WebSocket s, int code, String reason) { events.add("closing " + code + reason); }
            public void onFailure(WebSocket s, Exception e, Response r) { events.add("failure " + e.getMessage()); }
        });
        ws.key = "dGhlIHNhbXBsZSBub25jZQ==";
        return ws;
    }

    Response handshake(WebSocket ws, int code, String extensions, String serverSends) throws IOException {
        DevSupportHolder h = holder(serverSends);
        call.exchange = h;
        Response response = new HttpResponse(call.request, code, new Headers("Upgrade", "websocket", "Connection", "Upgrade",
                "Sec-WebSocket-Accept", "s3pPLMBiTxaQ9kYGzzhZRbK+xOo=", "Sec-WebSocket-Extensions", extensions), new ResponseBody(new ByteArrayInputStream(new byte[1])));
        response.exchange = new support.Exchange(h);
        new MultiTypeAdapter(ws, 16, new camera2.FieldBuilder(call.request.url)).runWebSocketHandshake(call, response);
        return response;
    }

    int closeCodeSent() throws IOException {
        byte[] frame = peer.getInputStream().readNBytes(8);
        assertEquals(0x88, frame[0] & 255);
        return ((frame[6] ^ frame[2]) & 255) << 8 | (frame[7] ^ frame[3]) & 255;
    }

    @Test
    public void utf8CharactersSplitAcrossChunksDecodeWhole() {
        MultiTypeAdapter decoder = new MultiTypeAdapter(UTF_8);
        assertEquals("a", decoder.decodeUtf8Chunk(new byte[] {'a', (byte) 0xC3}, 2));
        assertEquals("\u00e9", decoder.decodeUtf8Chunk(new byte[] {(byte) 0xA9, (byte) 0xE2, (byte) 0x82, 0}, 3));
        assertEquals("\u20ac", decoder.decodeUtf8Chunk(new byte[] {(byte) 0xAC}, 1));
        assertEquals("", decoder.decodeUtf8Chunk(new byte[] {'x', (byte) 0xFF, 'y', 'z', (byte) 0xE2}, 5));
        assertEquals("ok", decoder.decodeUtf8Chunk(new byte[] {'o', 'k'}, 2));
    }

    @Test
    public void acceptedUpgradeOpensSocketAndDeliversInflatedText() throws IOException {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput("hello hello".getBytes(UTF_8));
        byte[] out = new byte[64];
        int n = deflater.deflate(out, 0, 64, Deflater.SYNC_FLUSH) - 4;
        WebSocket ws = socket();
        handshake(ws, 101, "permessage-deflate; server_max_window_bits=\"12\"",
                "\u00c1" + (char) n + new String(out, 0, n, ISO_8859_1) + "\u0088\u0006\u0003\u00e8 bye");
        assertEquals("12 [open, message hello hello, closing 1000 bye]", ws.extensions.serverMaxWindowBits + " " + events);
        assertNull(call.exchange);
        assertEquals(1000, closeCodeSent());
    }

    @Test
    public void unusableExtensionsClearQueueAndCloseWith1010() throws IOException {
        for (String extensions : new String[] {"permessage-deflate; client_max_window_bits", "permessage-deflate; foo=1"}) {
            WebSocket ws = socket();
            ws.sendText("queued");
            handshake(ws, 101, extensions, "\u0088\u0002\u0003\u00f2");
            assertEquals(1010, closeCodeSent());
            assertEquals("closing 1010", events.get(events.size() - 1));
        }
    }

    @Test
    public void failedUpgradeAndCallFailureFailTheSocket() throws IOException {
        Response response = handshake(socket(), 200, "", "");
        assertTrue(events.toString().startsWith("[failure Expected HTTP 101"));
        assertNull(call.exchange);
        assertThrows(IOException.class, () -> response.body.source().read());
        new MultiTypeAdapter(socket(), 16, null).onCallFailure(call, new IOException("refused"));
        assertEquals("failure refused", events.get(1));
    }

    String state() {
        return conn.noNewExchanges + "/" + conn.routeFailureCount + "/" + PooledConnection.failedRoutes.get(call.client);
    }

    @Test
    public void trackFailureRules() throws IOException {
        DevSupportHolder h = holder("");
        h.trackFailure(new StreamResetException(8));
        assertEquals("false/0/null", state());
        h.trackFailure(new StreamResetException(8));
        assertEquals("true/1/null", state());
        assertEquals(2, finder.refusedStreamCount);
        h = holder("");
        call.canceled = true;
        h.trackFailure(new StreamResetException(9));
        assertEquals("false/0/null", state());
        h.trackFailure(new StreamResetException(2));
        assertEquals("true/1/null", state());
        h = holder("");
        conn.http2Connection = "h2";
        call.exchange = h;
        h.completeBody(true, true, null);
        h.trackFailure(new IOException());
        assertEquals("false/0/null", state());
        h.trackFailure(new ShutdownException());
        assertEquals("true/0/null", state());
        holder("").trackFailure(new IOException());
        assertEquals("true/1/[route]", state());
    }

    @Test
    public void completeBodyTracksFailureAndReturnsCallAnswer() throws IOException {
        DevSupportHolder h = holder("");
        call.exchange = h;
        IOException error = new IOException();
        assertNull(h.completeBody(true, false, null));
        call.timeout.deadline = System.nanoTime() - 1;
        IOException answer = h.completeBody(false, true, error);
        assertEquals("timeout", answer.getMessage());
        assertSame(error, answer.getCause());
        assertEquals(1, finder.otherFailureCount);
        assertSame(error, h.completeBody(true, true, error));
    }

    @Test
    public void readResponseHeadersParsesAndTracksErrors() throws IOException {
        DevSupportHolder h = holder("HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\nHTTP/1.1 2x\r\n");
        assertNull(h.readResponseHeaders(true));
        ResponseBuilder builder = h.readResponseHeaders(false);
        assertEquals(200 + "OK" + "text/plain", builder.code + builder.message + builder.headers.get("content-type"));
        assertSame(h, builder.exchange);
        assertThrows(ProtocolException.class, () -> h.readResponseHeaders(false));
        assertEquals(1, finder.otherFailureCount);
    }

    @Test
    public void newWebSocketStreamsTakesOverConnectionOnce() throws IOException {
        DevSupportHolder h = holder("");
        conn.socket.setSoTimeout(5000);
        assertSame(conn.source, h.newWebSocketStreams().source);
        assertEquals(0, conn.socket.getSoTimeout());
        assertTrue(conn.noNewExchanges);
        assertEquals("Check failed.", assertThrows(IllegalStateException.class, h::newWebSocketStreams).getMessage());
    }
}
