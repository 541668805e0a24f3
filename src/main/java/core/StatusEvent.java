/*
 * Carries one integer status, as passed to EncoderListener.onStatus.
 */
package core;

public class StatusEvent {
    public final int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
