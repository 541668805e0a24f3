/*
 * A class entry: its name index plus its enum entries, kept in an unmodifiable List.of list.
 */
package protos;

import java.util.List;

public class ClassProto {
    public final int fqNameIndex;
    public final List enumEntries;

    public ClassProto(int fqNameIndex, EnumEntryProto... enumEntries) {
        this.fqNameIndex = fqNameIndex;
        this.enumEntries = List.of(enumEntries);
    }
}
