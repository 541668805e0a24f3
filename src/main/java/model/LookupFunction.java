/*
 * Builds descriptors from lookup keys, with kind choosing the key type: 0 turns a ClassRequest
 * into a ClassDescriptor, and 1 turns a String into a Descriptor under the holder's module.
 */
package model;

import app.devtools.support.DevSupportHolder;

import java.util.List;
import java.util.function.Function;

import lazystorage.MemoizedFunction;

import names.ClassKey;
import names.Identifier;

public class LookupFunction implements Function {
    public final DevSupportHolder holder;
    public final int kind;

    public LookupFunction(DevSupportHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object apply(Object key) {
        switch (kind) {
            case 0:
                {
                    // The first count is this class's, the rest its outer classes'.
                    ClassRequest request = (ClassRequest) key;
                    List counts = request.typeParameterCounts;
                    ClassKey outer = request.classId.outer();
                    // Nested classes recurse through the holder with the outer key and every count
                    // but the first; top-level classes take their package descriptor from the
                    // holder's third function. Example: for A.B with counts [1, 2], A is requested
                    // with [2].
                    Descriptor container = outer != null
                            ? holder.getClassDescriptor(outer, counts.isEmpty() ? counts : counts.subList(1, counts.size()))
                            : (Descriptor) ((MemoizedFunction) holder.third).invoke(request.classId.packageName);
                    // The first count is this class's own, so B above gets 1; an empty list gives
                    // 0.
                    return new ClassDescriptor(container, request.classId.shortName(), counts.isEmpty() ? 0 : (Integer) counts.get(0));
                }
            case 1:
                return new Descriptor((ModuleInfo) holder.second, new Identifier((String) key));
            default:
                // Any kind other than 0 or 1 is rejected.
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
