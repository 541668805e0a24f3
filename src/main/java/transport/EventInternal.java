/*
 * Holds one transport event's data in final fields set once by the constructor, and toBuilder
 * hands the whole event to a camera2.FieldBuilder. The payload array and field map are stored as
 * given, not copied, so later changes by the caller show through.
 */
package transport;

import java.util.HashMap;

public class EventInternal {
    public final String transportName;
    public final long eventMillis;
    public final long uptimeMillis;
    public final encoding.Encoding encoding;
    public final byte[] payload;
    /**
     * Boxed, so an event may carry no code at all.
     */
    public final Integer code;
    public final HashMap fields;

    public EventInternal(String transportName, long eventMillis, long uptimeMillis, encoding.Encoding encoding, byte[] payload, Integer code, HashMap fields) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.encoding = encoding;
        this.payload = payload;
        this.code = code;
        this.fields = fields;
    }

    public camera2.FieldBuilder toBuilder() {
        return new camera2.FieldBuilder(this);
    }
}
