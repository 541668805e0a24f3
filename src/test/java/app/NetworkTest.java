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
        call = new HttpCall(new Object(), new Request(new HttpAddress("http://localhost:8081/message")));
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

    // Code of the client's first frame, which must be a masked close frame.
    int closeCodeSent() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        assertEquals(0x88, in.read());
        assertTrue(in.read() > 0x80);
        byte[] mask = new byte[4];
        in.readFully(mask);
        return ((in.read() ^ mask[0]) & 255) << 8 | (in.read() ^ mask[1]) & 255;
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
        assertEquals(12, (int) ws.extensions.serverMaxWindowBits);
        assertEquals("[open, message hello hello, closing 1000 bye]", events.toString());
        assertTrue(conn.noNewExchanges);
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

    @Test
    public void trackFailureRules() throws IOException {
        DevSupportHolder h = holder("");
        h.trackFailure(new StreamResetException(8));
        assertFalse(conn.noNewExchanges);
        h.trackFailure(new StreamResetException(8));
        assertTrue(conn.noNewExchanges);
        assertEquals(1, conn.routeFailureCount);
        assertEquals(2, finder.refusedStreamCount);
        h = holder("");
        call.canceled = true;
        h.trackFailure(new StreamResetException(9));
        assertFalse(conn.noNewExchanges);
        h.trackFailure(new StreamResetException(2));
        assertEquals(1, conn.routeFailureCount);
        h = holder("");
        conn.successCount = 1;
        h.trackFailure(new IOException());
        assertTrue(conn.noNewExchanges);
        assertEquals(0, conn.routeFailureCount);
        assertNull(PooledConnection.failedRoutes.get(call.client));
        h = holder("");
        h.trackFailure(new ShutdownException());
        assertEquals(1, conn.routeFailureCount);
        assertEquals(Set.of("route"), PooledConnection.failedRoutes.get(call.client));
        assertEquals(1, finder.connectionShutdownCount);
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
        assertTrue(conn.noNewExchanges);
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
        assertTrue(conn.noNewExchanges);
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
