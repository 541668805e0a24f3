package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import tables.MetadataItem;

// The root table of the metadata buffer; its field 6 is the vector of item tables.
public class MetadataList extends MetadataItem {
    public MetadataList(ByteBuffer buffer) {
        // Switches the given buffer itself to little-endian; the int at its position is the root
        // table's offset.
        super(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.position() + buffer.getInt(buffer.position()));
    }
}
