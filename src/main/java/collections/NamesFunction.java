package collections;

import app.devtools.support.DevSupportHolder;

import java.util.Map;
import java.util.function.Function;

import model.ClassDescriptor;
import model.Descriptor;

import names.Identifier;

// Kind 12 is the only kind.
public class NamesFunction implements Function {
    public final DevSupportHolder holder;

    /**
     * The kind is not stored, and only the holder is kept.
     */
    public NamesFunction(int kind, DevSupportHolder holder) {
        this.holder = holder;
    }

    // The entry's descriptor, null for no such entry.
    @Override
    public Object apply(Object name) {
        // A name absent from the map gives null, and each hit builds a new descriptor.
        return ((Map) holder.first).containsKey(name)
                ? new ClassDescriptor((Descriptor) holder.fourth, (Identifier) name, 0) : null;
    }
}
