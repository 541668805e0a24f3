/*
 * Runs work against the event database. inTransaction hands a writable database to a function
 * inside one transaction. tryWithCursor runs a function over a cursor and closes it afterwards,
 * and getContextId uses it for a single lookup.
 */
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import encoding.Encoding;
import persistence.DatabaseFunction;
import transport.TransportContext;

public class EventStore implements storage.EventStore {
    public static final Encoding PROTOBUF_ENCODING = new Encoding("proto");
    public final EventDatabase database;
    public final Config config;

    public EventStore(EventDatabase database, Config config) {
        this.database = database;
        this.config = config;
    }

    public static class Config {
        public final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }

    public static Long getContextId(SQLiteDatabase db, TransportContext context) {
        // The priority is bound as text; the result is the first row's id, or null when no context
        // matches.
        return (Long) tryWithCursor(db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?", new String[]{context.backendName, String.valueOf(context.priority)}), cursor -> ((Cursor) cursor).moveToNext() ? ((Cursor) cursor).getLong(0) : null);
    }

    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            // Closing in finally frees the cursor even when the function throws.
            cursor.close();
        }
    }

    @Override
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            // Success is marked only after apply returns, so a throwing function leaves the
            // transaction unmarked.
            db.setTransactionSuccessful();
            return result;
        } finally {
            // endTransaction commits only a transaction marked successful and rolls back any
            // other.
            db.endTransaction();
        }
    }
}
