/*
 * A class descriptor built from a serialized class proto. It gets its short name by resolving the
 * proto's fqNameIndex against the binary context.
 */
package descriptors;

import classfiles.BinaryContext;

import helpers.ProtoNames;

import model.Descriptor;

import protos.ClassProto;

public class DeserializedClass extends Descriptor {
    public final ClassProto proto;
    public final BinaryContext context;

    public DeserializedClass(Descriptor container, ClassProto proto, BinaryContext context) {
        super(container, ProtoNames.classIdOf(context, proto.fqNameIndex).shortName());
        this.proto = proto;
        this.context = context;
    }
}
