package app.bridge;

import memcache.Responder;

// Handles one packager method; supplied by the caller of handleMessage.
public interface RequestHandler {
    /**
     * Answers through the responder.
     */
    void onRequest(Object params, Responder responder);

    /**
     * Called for messages that carry no reply.
     */
    void onNotification();
}
