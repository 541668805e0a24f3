/*
 * A set whose iteration and size come from another set, so AbstractSet's other methods work over
 * those entries.
 */
package protowire;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public class EntrySetView extends AbstractSet {
    public final Set entries;

    public EntrySetView(Set entries) {
        this.entries = entries;
    }

    @Override
    public Iterator iterator() {
        return entries.iterator();
    }

    @Override
    public int size() {
        return entries.size();
    }
}
