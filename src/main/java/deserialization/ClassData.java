/*
 * Bundles what deserializing one class needs: the binary context, the class proto, the name table
 * and the source element, all fixed at construction.
 */
package deserialization;

import classfiles.BinaryContext;

import model.SourceElement;

import nameresolution.NameTable;

import protos.ClassProto;

public class ClassData {
    public final BinaryContext context;
    public final ClassProto proto;
    public final NameTable nameTable;
    public final SourceElement source;

    public ClassData(BinaryContext context, ClassProto proto, NameTable nameTable, SourceElement source) {
        this.context = context;
        this.proto = proto;
        this.nameTable = nameTable;
        this.source = source;
    }
}
