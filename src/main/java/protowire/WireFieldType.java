/*
 * Maps each field type to its wire type: 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 group
 * start, 5 fixed 32-bit.
 */
package protowire;

public enum WireFieldType {
    INT32(0), INT64(0), UINT32(0), UINT64(0), SINT32(0), SINT64(0), BOOL(0), ENUM(0),
    FIXED64(1), SFIXED64(1), DOUBLE(1), STRING(2), BYTES(2), MESSAGE(2), GROUP(3), FIXED32(5), SFIXED32(5), FLOAT(5);

    public final int wireType;

    WireFieldType(int wireType) {
        this.wireType = wireType;
    }
}
