/*
 * An enum entry recorded only by the index of its name.
 */
package protos;

public class EnumEntryProto {
    public final int nameIndex;

    public EnumEntryProto(int nameIndex) {
        this.nameIndex = nameIndex;
    }
}
