/*
 * Sink for text messages; implementations decide where sendText delivers them.
 */
package app.bridge;

public interface MessageChannel {
    void sendText(String text);
}
