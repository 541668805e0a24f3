/*
 * Appends protocol buffer wire-format values to an in-memory byte stream: tags, varints,
 * little-endian fixed-width integers and length-prefixed bytes.
 */
package protowire;

import java.io.ByteArrayOutputStream;

public class CodedOutput {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void writeTag(int number, int wireType) {
        // The field number is shifted left three bits and the wire type goes in the low bits;
        // field 2 with type 2 writes 0x12.
        writeVarint(Integer.toUnsignedLong(number << 3 | wireType));
    }

    // Base-128, low group first, high bit set on all but the last byte.
    public void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            bytes.write((int) value & 0x7F | 0x80);
            // The unsigned shift ends negative values after ten bytes instead of looping forever.
            value >>>= 7;
        }
        bytes.write((int) value);
    }

    // Little-endian, size bytes.
    public void writeFixed(long value, int size) {
        for (int i = 0; i < size; i++) {
            bytes.write((int) (value >> 8 * i));
        }
    }

    public void writeLengthDelimited(byte[] data) {
        writeVarint(data.length);
        bytes.write(data, 0, data.length);
    }
}
