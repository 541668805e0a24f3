/*
 * Reads one emoji's record straight from a flat metadata buffer by offsets, with no copying: index
 * picks the item in the list's vector 6.
 */
package emoji;

import app.devtools.support.DevSupportHolder;
import metadata.MetadataList;
import tables.MetadataItem;

// Field 16 of an item is its codepoint vector.
public class EmojiEntry {
    public final DevSupportHolder holder;
    public final int index;

    public EmojiEntry(DevSupportHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    public MetadataItem metadataItem() {
        MetadataList list = (MetadataList) holder.first;
        // Vector elements start 4 bytes past the length word and are 4-byte relative offsets;
        // index 2 reads the word at start + 12, and the item lies that many bytes on.
        int slot = list.vectorAt(6) + 4 + index * 4;
        return new MetadataItem(list.buffer, slot + list.buffer.getInt(slot));
    }

    public int codepointsLength() {
        MetadataItem item = metadataItem();
        // An offset of 0 means the field is absent, giving length 0.
        return item.offsetOf(16) == 0 ? 0 : item.buffer.getInt(item.vectorAt(16));
    }

    public int getCodepointAt(int at) {
        MetadataItem item = metadataItem();
        // There is no bounds check, so at must be below codepointsLength().
        return item.buffer.getInt(item.vectorAt(16) + 4 + at * 4);
    }
}
