/*
 * Works as a cursor callback. It drains every remaining row into the caller's map, filling it in
 * place, and returns null.
 */
package cursors;

import android.database.Cursor;
import eventstore.Metadata;
import java.util.HashMap;
import java.util.HashSet;

// Collects rows (event_id, name, value) into event id -> set of Metadata.
public class MetadataCollector implements persistence.DatabaseFunction {
    public final HashMap metadata;

    public MetadataCollector(HashMap metadata) {
        this.metadata = metadata;
    }

    @Override
    public Object apply(Object argument) {
        Cursor cursor = (Cursor) argument;
        while (cursor.moveToNext()) {
            ((HashSet) metadata.computeIfAbsent(cursor.getLong(0), id -> new HashSet())).add(new Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
