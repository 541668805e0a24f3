package camera2;

import java.util.HashMap;
import transport.EventInternal;

public class FieldBuilder {
    public Object target;
    public final HashMap fields = new HashMap();

    public FieldBuilder(Object target) {
        this.target = target;
    }

    /**
     * A later value for the same key replaces the earlier one.
     */
    public void addField(String key, String value) {
        fields.put(key, value);
    }

    // The target event is copied; added fields override its own of the same key.
    public EventInternal build() {
        // Target must be an EventInternal by now, or the cast throws ClassCastException.
        EventInternal event = (EventInternal) target;
        HashMap all = new HashMap(event.fields);
        all.putAll(fields);
        return new EventInternal(event.transportName, event.eventMillis, event.uptimeMillis, event.encoding, event.payload, event.code, all);
    }
}
