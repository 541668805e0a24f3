/*
 * Pairs an event with its transport context and a numeric id.
 */
package eventstore;

import transport.EventInternal;
import transport.TransportContext;

public class PersistedEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal event;

    public PersistedEvent(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
