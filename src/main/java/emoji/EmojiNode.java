package emoji;

import android.util.SparseArray;

// One level of the codepoint tree; the node reached by an emoji's last codepoint holds its entry.
public class EmojiNode {
    public final SparseArray children;
    public EmojiEntry entry;

    public EmojiNode(int size) {
        children = new SparseArray(size);
    }

    /**
     * Inserts the codepoints from start through end inclusive; end is the last index, not one past
     * it.
     */
    public void put(EmojiEntry data, int start, int end) {
        int codepoint = data.getCodepointAt(start);
        EmojiNode node = (EmojiNode) children.get(codepoint);
        if (node == null) {
            // New children start with capacity 1.
            node = new EmojiNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(data, start + 1, end);
        } else {
            // A later entry with the same codepoints replaces the earlier one.
            node.entry = data;
        }
    }
}
