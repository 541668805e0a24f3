/*
 * Holder whose three untyped slots mean different things per use: get treats target as a Provider,
 * onFailure treats it as a Consumer, and apply with kind 11 turns database cursor rows into
 * persisted events. For kind 11, results must be a List and context a TransportContext before
 * apply runs; any other kind makes apply throw.
 */
package com.facebook.react.devsupport;

import android.database.Cursor;
import encoding.Encoding;
import eventstore.EventStore;
import eventstore.PersistedEvent;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import transport.EventInternal;
import transport.TransportContext;

public class CallbackHolder implements persistence.DatabaseFunction {
    public Object target;
    public Object results;
    public Object context;
    public final int kind;

    public CallbackHolder(Object target, Object results, Object context, int kind, boolean unused) {
        this.target = target;
        this.results = results;
        this.context = context;
        this.kind = kind;
    }

    public Object get() {
        return ((javax.inject.Provider) target).get();
    }

    public void onFailure(Exception failure) {
        ((Consumer) target).accept(failure);
    }

    @Override
    public Object apply(Object argument) {
        switch (kind) {
            case 11:
                // Rows of (_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code,
                // inline) become events of context, appended to results.
                Cursor cursor = (Cursor) argument;
                // Consumes the cursor from its current position to the end; the cursor is not
                // closed here.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // A zero inline flag in column 7 aborts the read with an exception, leaving
                    // events already appended in results.
                    if (cursor.getInt(7) == 0) {
                        throw new IllegalStateException("Payload of event " + id + " is not stored inline");
                    }
                    // A null encoding column falls back to EventStore.PROTOBUF_ENCODING.
                    Encoding encoding = cursor.isNull(4) ? EventStore.PROTOBUF_ENCODING : new Encoding(cursor.getString(4));
                    // A null code stays null rather than 0, and each event gets its own empty
                    // field map.
                    EventInternal event = new EventInternal(cursor.getString(1), cursor.getLong(2), cursor.getLong(3), encoding, cursor.getBlob(5), cursor.isNull(6) ? null : cursor.getInt(6), new HashMap());
                    ((List) results).add(new PersistedEvent(id, (TransportContext) context, event));
                }
                // The output is the events appended to results, not the return value.
                return null;
            default:
                throw new IllegalStateException("CallbackHolder of kind " + kind + " reads no rows");
        }
    }
}
