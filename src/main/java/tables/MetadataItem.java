package tables;

import java.nio.ByteBuffer;

// A flat-buffer table: its first int is the signed distance back to its vtable.
public class MetadataItem {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataItem(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    // field is the vtable slot (4 + 2 * field id); 0 when the vtable is too short or the slot is 0.
    public int offsetOf(int field) {
        // The stored int is subtracted, so a positive value places the vtable before the table.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its own byte length, so slots past it read as absent.
        return field < buffer.getShort(vtable) ? buffer.getShort(vtable + field) : 0;
    }

    // Start of the vector whose offset sits in the given field (its length int comes first).
    public int vectorAt(int field) {
        int start = position + offsetOf(field);
        // The offset is relative to its own slot; e.g. a slot at 40 holding 12 puts the vector at
        // 52.
        return start + buffer.getInt(start);
    }
}
