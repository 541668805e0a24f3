/*
 * Pairs a backend name with an int priority, both fixed at construction.
 */
package transport;

public class TransportContext {
    public final String backendName;
    public final int priority;

    public TransportContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
