/*
 * Sends the answer to one request identified by id. respond sends a JSON text message with version
 * 2, the id and the result on the adapter's primary channel. error passes the id and the error's
 * text to the adapter's error response. Kind 7 is the only one handled, and any other kind throws
 * an IllegalStateException.
 */
package memcache;

import app.bridge.MessageChannel;
import app.bridge.MultiTypeAdapter;
import org.json.JSONObject;

// Answers one packager request (kind 7) over the adapter's message channel.
public class Responder {
    public MultiTypeAdapter adapter;
    public int kind;
    public Object id;

    public Responder(MultiTypeAdapter adapter, int kind, Object id) {
        this.adapter = adapter;
        this.kind = kind;
        this.id = id;
    }

    public void respond(Object result) {
        switch (kind) {
            case 7:
                // A failure while building or sending the message is logged and not passed to the
                // caller.
                try {
                    JSONObject message = new JSONObject();
                    message.put("version", 2);
                    message.put("id", id);
                    message.put("result", result);
                    ((MessageChannel) adapter.primary).sendText(message.toString());
                } catch (Exception e) {
                    logging.Logger.logException("d", "Responding failed", e);
                }
                return;
            default:
                throw new IllegalStateException("Unknown responder kind " + kind);
        }
    }

    public void error(Object error) {
        switch (kind) {
            case 7:
                // String.valueOf turns a null error into the text "null".
                adapter.sendErrorResponse(id, String.valueOf(error));
                return;
            default:
                throw new IllegalStateException("Unknown responder kind " + kind);
        }
    }
}
