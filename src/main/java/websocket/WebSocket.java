/*
 * Client WebSocket that validates the HTTP upgrade, then writes masked frames and reads server
 * frames over the connection's streams. Frames sent before initReaderAndWriter are encoded and
 * queued, then flushed in order once streams are attached; send and initReaderAndWriter share this
 * object's monitor, so queued and new frames cannot interleave. loopReader runs the receive side:
 * it answers pings, rebuilds and optionally inflates text messages, and handles the peer's close.
 * The closeSent, closeReceived and failed flags control sending and reading, and failWebSocket
 * moves the socket to the failed state once.
 */
package websocket;

import app.bridge.MessageChannel;
import calls.Streams;
import http.Response;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// Client side of RFC 6455 over a pair of socket streams.
public class WebSocket implements MessageChannel {
    public interface Listener {
        void onOpen(WebSocket socket, Response response);

        void onMessage(WebSocket socket, String text);

        void onClosing(WebSocket socket, int code, String reason);

        void onFailure(WebSocket socket, Exception error, Response response);
    }

    public final Listener listener;
    // Sec-WebSocket-Key of the upgrade request.
    public String key;
    // Encoded frames waiting for the writer.
    public final ArrayDeque messageQueue = new ArrayDeque();
    /**
     * Null means no extension was negotiated, and then loopReader rejects any frame with the rsv1
     * bit set.
     */
    public WebSocketExtensions extensions;
    public String name;
    public Streams streams;
    /**
     * Set by close; afterwards sendText throws and further close calls return false.
     */
    public boolean closeSent;
    /**
     * Set by loopReader on the peer's close frame, which ends the read loop.
     */
    public boolean closeReceived;
    /**
     * Set once by failWebSocket; it stops the read loop, makes sendText throw and makes close
     * return false.
     */
    public boolean failed;
    /**
     * Supplies both the handshake nonce and every frame's masking key.
     */
    final SecureRandom random = new SecureRandom();
    /**
     * Created on the first compressed message and then reused, so deflate history carries over
     * from one message to the next.
     */
    Inflater inflater;

    public WebSocket(Listener listener) {
        this.listener = listener;
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        // Sixteen random bytes encode to a 24-character Base64 key.
        key = Base64.getEncoder().encodeToString(nonce);
    }

    public void checkUpgradeSuccess(Response response, support.Exchange exchange) throws IOException {
        String upgrade = response.headers.get("Upgrade"), connection = response.headers.get("Connection");
        // Each header must match exactly, ignoring case, so a missing header or a Connection list
        // such as "keep-alive, Upgrade" fails.
        if (response.code != 101 || !"websocket".equalsIgnoreCase(upgrade) || !"Upgrade".equalsIgnoreCase(connection)) {
            throw new ProtocolException("Expected HTTP 101 upgrade to websocket but was " + response.code + ", Upgrade: " + upgrade + ", Connection: " + connection);
        }
        String accept = response.headers.get("Sec-WebSocket-Accept");
        byte[] digest;
        try {
            // The expected accept value is the Base64 SHA-1 of the key joined with the fixed GUID
            // the WebSocket handshake defines; a missing header never matches.
            digest = MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so the checked exception is only wrapped.
            throw new IllegalStateException(e);
        }
        if (!Base64.getEncoder().encodeToString(digest).equals(accept)) {
            throw new ProtocolException("Unexpected Sec-WebSocket-Accept: " + accept);
        }
        // Checked after the headers, so a bad response reports its header problem first.
        if (exchange == null) {
            throw new ProtocolException("Web Socket exchange missing");
        }
    }

    public synchronized void initReaderAndWriter(String name, Streams streams) throws IOException {
        this.name = name;
        this.streams = streams;
        // Drains the queue first in, first out before any new frame can be written, because send
        // needs the same lock.
        while (!messageQueue.isEmpty()) {
            streams.sink.write((byte[]) messageQueue.poll());
        }
        streams.sink.flush();
    }

    @Override
    public void sendText(String text) {
        if (closeSent || failed) {
            throw new IllegalStateException("web socket " + (failed ? "failed" : "closed"));
        }
        // Text goes out as one final frame with opcode 1 and UTF-8 bytes.
        send(1, text.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized boolean close(int code, String reason) {
        byte[] reasonBytes = reason == null ? new byte[0] : reason.getBytes(StandardCharsets.UTF_8);
        // The reason is capped at 123 bytes because a control frame may carry at most 125, two of
        // which hold the code; arguments are checked before state, so bad ones throw even on a
        // closed socket.
        if (code < 1000 || code >= 5000 || reasonBytes.length > 123) {
            throw new IllegalArgumentException("Bad close code or reason: " + code);
        }
        // A second close, or one after failure, sends nothing and returns false.
        if (closeSent || failed) {
            return false;
        }
        closeSent = true;
        byte[] payload = new byte[reasonBytes.length + 2];
        // The code is stored big-endian, so 1000 becomes the bytes 0x03, 0xE8.
        payload[0] = (byte) (code >> 8);
        payload[1] = (byte) code;
        System.arraycopy(reasonBytes, 0, payload, 2, reasonBytes.length);
        send(8, payload);
        return true;
    }

    // Writes a masked frame now, or queues it until initReaderAndWriter.
    synchronized void send(int opcode, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // The FIN bit is set with the opcode in the low bits, so every frame sent here is a
        // complete message.
        frame.write(0x80 | opcode);
        int length = payload.length;
        if (length < 126) {
            // The 0x80 bit in the length byte marks the frame as masked, as client frames must be.
            frame.write(0x80 | length);
        } else if (length < 65536) {
            // A 300-byte payload writes 0xFE, then 0x01 0x2C as a 16-bit length.
            frame.write(0x80 | 126);
            frame.write(length >> 8);
            frame.write(length);
        } else {
            frame.write(0x80 | 127);
            // Payloads of 65536 bytes and more use eight bytes, most significant first; an int
            // length always leaves the top four zero.
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) length >> shift));
            }
        }
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        frame.write(mask, 0, 4);
        for (int i = 0; i < length; i++) {
            // Byte i is XORed with mask byte i mod 4, and ByteArrayOutputStream.write keeps only
            // the low 8 bits of the int.
            frame.write(payload[i] ^ mask[i % 4]);
        }
        // Before initReaderAndWriter the fully masked frame is queued, so nothing is masked again
        // at flush time.
        if (streams == null) {
            messageQueue.add(frame.toByteArray());
            return;
        }
        try {
            streams.sink.write(frame.toByteArray());
            streams.sink.flush();
        } catch (IOException e) {
            // A write failure moves the socket to failed instead of reaching the caller.
            failWebSocket(e, null);
        }
    }

    // Reads frames until the peer's close frame; text messages go to the listener.
    public void loopReader() throws IOException {
        // Must run after initReaderAndWriter since it reads streams.source; the end of input
        // surfaces as EOFException from the first read.
        DataInputStream in = new DataInputStream(streams.source);
        ByteArrayOutputStream message = null;
        boolean compressed = false;
        while (!closeReceived && !failed) {
            int head = in.readUnsignedByte();
            int lengthByte = in.readUnsignedByte();
            // The low four bits carry the opcode; 0x80 of head is FIN and 0x40 is rsv1.
            int opcode = head & 15;
            if ((lengthByte & 0x80) != 0) {
                throw new ProtocolException("Server-sent frames must not be masked.");
            }
            // rsv1 marks a compressed message, so it is allowed only on frames other than
            // continuations, and only when permessage-deflate was negotiated.
            if ((head & 0x40) != 0 && (opcode == 0 || extensions == null || !extensions.perMessageDeflate)) {
                throw new ProtocolException("Unexpected rsv1 flag");
            }
            long length = lengthByte & 127;
            // Length byte 126 means the real length follows in two bytes, 127 in eight.
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            // Math.toIntExact throws ArithmeticException for lengths beyond int range, including
            // negative values from the eight-byte form.
            byte[] payload = new byte[Math.toIntExact(length)];
            in.readFully(payload);
            if (opcode == 8) {
                // Setting this ends the loop after the current frame.
                closeReceived = true;
                // A close payload shorter than two bytes carries no code and is reported as 1005;
                // the bytes 0x03 0xE8 give 1000.
                int code = length >= 2 ? (payload[0] & 255) << 8 | payload[1] & 255 : 1005;
                String reason = length > 2 ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : "";
                listener.onClosing(this, code, reason);
                // Echoes the peer's code, swapping 1005, which must not be sent on the wire, for
                // 1000; close sends nothing if this side already sent its close.
                close(code == 1005 ? 1000 : code, null);
                streams.close();
            } else if (opcode == 9) {
                // The ping payload comes back unchanged in a pong, opcode 10.
                send(10, payload);
            } else if (opcode == 1 || opcode == 0 && message != null) {
                if (opcode == 1) {
                    message = new ByteArrayOutputStream();
                    // The first frame alone decides compression, because rsv1 on continuation
                    // frames is refused above.
                    compressed = (head & 0x40) != 0;
                }
                message.write(payload);
                // On the final frame the whole message is decoded as UTF-8 and delivered, and
                // message is reset so the next message must begin with a text frame.
                if ((head & 0x80) != 0) {
                    byte[] bytes = compressed ? inflate(message.toByteArray()) : message.toByteArray();
                    message = null;
                    listener.onMessage(this, new String(bytes, StandardCharsets.UTF_8));
                }
            } else if (opcode != 10) {
                throw new ProtocolException("Unexpected opcode: " + opcode);
            }
        }
    }

    // permessage-deflate: the sender dropped the 00 00 FF FF tail of each sync-flushed message.
    byte[] inflate(byte[] data) throws IOException {
        if (inflater == null) {
            // nowrap selects raw deflate with no zlib header or checksum.
            inflater = new Inflater(true);
        }
        // The new array is zero-filled, so only the last two of the four added bytes need setting
        // to 0xFF.
        byte[] input = new byte[data.length + 4];
        System.arraycopy(data, 0, input, 0, data.length);
        input[data.length + 2] = -1;
        input[data.length + 3] = -1;
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // inflate returns 0 once the input is used up, which ends the loop; output longer than
            // 8192 bytes takes several passes.
            for (int n; (n = inflater.inflate(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new ProtocolException("Bad compressed message: " + e.getMessage());
        }
        return out.toByteArray();
    }

    public void failWebSocket(Exception error, Response response) {
        synchronized (this) {
            // The flag is tested and set under the lock, so only the first failure notifies the
            // listener and closes the streams, and later calls return at once.
            if (failed) {
                return;
            }
            failed = true;
        }
        listener.onFailure(this, error, response);
        try {
            // Before initReaderAndWriter there are no streams, so only the listener hears of the
            // failure.
            if (streams != null) {
                streams.close();
            }
        } catch (IOException e) {
            // A close error is only logged, so the failure already passed to the listener stays
            // the one reported.
            logging.Logger.logMessage("WebSocket", "Closing failed: " + e);
        }
    }
}
