/*
 * A single-method callback that returns whatever readPending produces.
 */
package eventstore;

public interface CriticalSection {
    Object readPending();
}
