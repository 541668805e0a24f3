package lambdas;

import app.devtools.support.DevSupportHolder;

import descriptors.DeserializedClass;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.function.Supplier;

// Kind 4 is the only kind.
public class EnumEntryLoader implements Supplier {
    public final DevSupportHolder holder;

    /**
     * Only holder is stored. kind and owner are taken but not kept.
     */
    public EnumEntryLoader(DevSupportHolder holder, int kind, DeserializedClass owner) {
        this.holder = holder;
    }

    // The entry names in proto order.
    @Override
    public Object get() {
        // A new set on each call, so changes to it leave holder.first as it was.
        return new LinkedHashSet(((Map) holder.first).keySet());
    }
}
