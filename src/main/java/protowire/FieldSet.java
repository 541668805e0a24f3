/*
 * Holds field values keyed by descriptor in field-number order and encodes single values in
 * protocol buffer wire format; EMPTY is one shared instance.
 */
package protowire;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

public class FieldSet {
    public static final FieldSet EMPTY = new FieldSet();

    // Descriptor -> value (a List for repeated fields), in field-number order.
    public final TreeMap fields = new TreeMap(Comparator.comparingInt((FieldDescriptor descriptor) -> descriptor.number)) {
        // Entry sets come back wrapped in EntrySetView, which still iterates in field-number
        // order.
        @Override
        public Set entrySet() {
            return new EntrySetView(super.entrySet());
        }
    };

    // Writes the value without its tag; a group's start and end tags are the caller's.
    public static void writeElement(CodedOutput output, WireFieldType type, Object value) {
        switch (type) {
            // Signed types go out as their long value, so a negative int32 takes ten bytes.
            case INT32, INT64, UINT64, ENUM -> output.writeVarint(((Number) value).longValue());
            // UINT32 widens without its sign, so -1 is written as 4294967295 in five bytes.
            case UINT32 -> output.writeVarint(Integer.toUnsignedLong((Integer) value));
            case SINT32, SINT64 -> {
                long number = ((Number) value).longValue();
                // ZigZag keeps small magnitudes short: -1 becomes 1, 1 becomes 2, -2 becomes 3.
                output.writeVarint(number << 1 ^ number >> 63);
            }
            case BOOL -> output.writeVarint((Boolean) value ? 1 : 0);
            case FIXED64, SFIXED64 -> output.writeFixed((Long) value, Long.BYTES);
            // Raw bits keep the exact bit pattern, NaN payloads included.
            case DOUBLE -> output.writeFixed(Double.doubleToRawLongBits((Double) value), Double.BYTES);
            case FIXED32, SFIXED32 -> output.writeFixed((Integer) value, Integer.BYTES);
            case FLOAT -> output.writeFixed(Float.floatToRawIntBits((Float) value), Float.BYTES);
            case STRING -> output.writeLengthDelimited(((String) value).getBytes(StandardCharsets.UTF_8));
            case BYTES -> output.writeLengthDelimited((byte[]) value);
            case MESSAGE -> {
                // The nested message goes into its own buffer first, because its length prefix
                // must come before its bytes.
                CodedOutput message = new CodedOutput();
                ((Message) value).writeTo(message);
                output.writeLengthDelimited(message.bytes.toByteArray());
            }
            // Groups are written inline with no length prefix.
            case GROUP -> ((Message) value).writeTo(output);
        }
    }
}
