/*
 * Robolectric tests that drive MultiTypeAdapter and DevSupportHolder through four roles: a backend
 * registry fed by manifest metadata, an event store that reads pending events for one transport
 * context, factories that build schedulers, and a writer for protobuf extension fields. Static
 * helpers insert raw SQL rows, read one context's pending events and flatten each persisted event
 * into a string, so a whole row is checked with one assertEquals. Each test builds its own
 * fixtures and shares only the application context.
 */
package app;

import static org.junit.Assert.*;
import static protowire.WireFieldType.*;

import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.bridge.MultiTypeAdapter;
import app.devtools.support.*;
import capture.ValueProvider;
import com.facebook.react.devsupport.CallbackHolder;
import com.google.android.datatransport.cct.CctBackendFactory;
import contexts.ContextHolder;
import eventstore.*;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import protowire.*;
import scheduling.*;
import support.StoreHolder;
import sync.SyncGuard;
import transport.TransportContext;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void backendRegistryReadsManifestMetadataOnce() {
        // A one-element array lets the anonymous subclass increment a counter, since captured
        // locals must be effectively final.
        int[] reads = {0};
        MultiTypeAdapter registry = new MultiTypeAdapter(new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                reads[0]++;
                return super.getPackageManager();
            }
        });
        assertTrue(registry.getBackendFactory("cct") instanceof CctBackendFactory);
        assertNull(registry.getBackendFactory("unknown"));
        // Two lookups, one of them a miss, cost a single PackageManager read, so the registry
        // keeps the metadata after the first lookup.
        assertEquals(1, reads[0]);
    }

    static void insert(SQLiteDatabase db, String into, Object... values) {
        // Builds one placeholder per value, so three values give "(?,?,?)"; at least one value is
        // required, because repeat rejects a negative count.
        db.execSQL("INSERT INTO " + into + " VALUES (?" + ",?".repeat(values.length - 1) + ")", values);
    }

    static List pending(EventStore store, String backend, int priority) {
        return (List) new MultiTypeAdapter(new StoreHolder(store), 0, new TransportContext(backend, priority)).readPending();
    }

    static String row(Object persisted) {
        PersistedEvent p = (PersistedEvent) persisted;
        var e = p.event;
        // Joins id, backend, transport name, event and uptime millis, encoding name, first payload
        // byte, code and the field map, separated by spaces.
        return p.id + " " + p.context.backendName + " " + e.transportName + " " + e.eventMillis + " " + e.uptimeMillis + " " + e.encoding.name + " " + e.payload[0] + " " + e.code + " " + e.fields;
    }

    @Test
    public void readPendingGivesOneContextsEventsWithMetadata() {
        // Config(5) is large enough for every matching row; Config(1) further down caps the same
        // read at one event.
        EventStore store = new EventStore(new EventDatabase(app), new EventStore.Config(5));
        SQLiteDatabase db = store.database.getWritableDatabase();
        // Context columns are id, backend and priority, so context 1 is ("cct", 0) and context 2
        // is ("cct", 1).
        insert(db, "transport_contexts", 1, "cct", 0);
        insert(db, "transport_contexts", 2, "cct", 1);
        // Event columns run id, context id, transport name, event millis, uptime millis, encoding,
        // payload, code and an inline flag.
        insert(db, "events", 7, 1, "first", 10, 11, "json", new byte[]{1}, 3, 1);
        insert(db, "events", 8, 2, "other", 20, 21, "json", new byte[]{2}, null, 1);
        // A null encoding is read back as "proto", as the second expected row shows.
        insert(db, "events", 9, 1, "second", 30, 31, null, new byte[]{3}, null, 1);
        // Metadata rows get an automatic id and attach key/value pairs to event 9, which come back
        // as the map {a=1, b=2}.
        insert(db, "event_metadata", null, 9, "a", "1");
        insert(db, "event_metadata", null, 9, "b", "2");
        List events = pending(store, "cct", 0);
        assertEquals(2, events.size());
        assertEquals("7 cct first 10 11 json 1 3 {}", row(events.get(0)));
        // Event 8 is left out because it belongs to context 2, which has priority 1.
        assertEquals("9 cct second 30 31 proto 3 null {a=1, b=2}", row(events.get(1)));
        // No context has priority 4, so the read gives an empty list instead of failing.
        assertTrue(pending(store, "cct", 4).isEmpty());
        assertEquals(1, pending(new EventStore(store.database, new EventStore.Config(1)), "cct", 0).size());
        // A row whose payload is not inline fails the read and leaves no transaction open.
        insert(db, "events", 10, 2, "outside", 40, 41, null, new byte[0], null, 0);
        // Event 10 has inline flag 0 and sits in context 2, so reading priority 1 reaches it and
        // throws.
        assertThrows(IllegalStateException.class, () -> pending(store, "cct", 1));
        assertFalse(db.inTransaction());
        Cursor cursor = db.rawQuery("SELECT 1", null);
        // The cursor must end up closed even though the callback does nothing and returns null.
        EventStore.tryWithCursor(cursor, c -> null);
        assertTrue(cursor.isClosed());
    }

    @Test
    public void providerBuildsSchedulerFromContextAndConfig() {
        SchedulerConfig config = new SchedulerConfig();
        // The provider lambda supplies the config, and the adapter combines it with the held
        // context into a JobScheduler.
        JobScheduler scheduler = (JobScheduler) new MultiTypeAdapter(new ContextHolder(app), 0, (ValueProvider) () -> config).get();
        assertSame(app, scheduler.context);
        assertSame(config, scheduler.config);
    }

    @Test
    public void schedulerFactoryUsesCurrentProviderValues() {
        // now[0] is swapped on each pass and every lambda reads it lazily, so factory.get() must
        // pick up the current objects rather than the first ones; slots 0 to 3 hold the executor,
        // store, guard and scheduler config.
        Object[][] now = {null};
        CallbackHolder jobs = new CallbackHolder(new MultiTypeAdapter(new ContextHolder(app), 0, (ValueProvider) () -> now[0][3]), null, null, 0, false);
        DevSupportHolder factory = new DevSupportHolder(() -> now[0][0], () -> now[0][1], jobs, () -> now[0][2]);
        for (int i = 0; i < 2; i++) {
            // The store is never queried here; it is compared only by identity.
            now[0] = new Object[]{(Executor) Runnable::run, new EventStore(null, null), new SyncGuard(), new SchedulerConfig()};
            DefaultScheduler scheduler = (DefaultScheduler) factory.get();
            assertSame(now[0][0], scheduler.executor);
            assertSame(now[0][1], scheduler.store);
            assertSame(now[0][2], scheduler.guard);
            assertSame(now[0][3], ((JobScheduler) scheduler.workScheduler).config);
        }
    }

    static void put(ExtendableMessage message, int number, WireFieldType type, boolean repeated, Object value) {
        // Entries are keyed by field number, wire type and whether the field is repeated.
        message.extensions.fields.put(new FieldDescriptor(number, type, repeated), value);
    }

    static byte[] write(MultiTypeAdapter writer, int limit) {
        CodedOutput output = new CodedOutput();
        writer.writeFieldsUntil(limit, output);
        return output.bytes.toByteArray();
    }

    @Test
    public void extensionsAreWrittenBelowTheLimitInNumberOrder() {
        ExtendableMessage message = new ExtendableMessage();
        put(message, 9, INT32, true, List.of(1, 2));
        put(message, 5, STRING, false, "hi");
        put(message, 2, INT32, false, 150);
        MultiTypeAdapter writer = new MultiTypeAdapter(message);
        // With limit 6, fields 2 and 5 are written in ascending number order even though they were
        // put as 9, 5, 2, and field 9 is held back.
        assertArrayEquals(new byte[]{0x10, (byte) 0x96, 1, 0x2A, 2, 'h', 'i'}, write(writer, 6));
        // The same writer resumes after field 5 and emits only field 9, so it keeps its position
        // between calls.
        assertArrayEquals(new byte[]{0x48, 1, 0x48, 2}, write(writer, 100));
        // Once every field is written, a further call adds nothing.
        assertArrayEquals(new byte[0], write(writer, 100));
        ExtendableMessage inner = new ExtendableMessage(), outer = new ExtendableMessage();
        put(inner, 1, SINT32, false, -2);
        // One inner message is written as a group and as a nested message, beside a fixed-width
        // field, so all three forms appear in one output.
        put(outer, 3, GROUP, false, inner);
        put(outer, 4, MESSAGE, false, inner);
        put(outer, 16, FIXED32, false, 1);
        assertArrayEquals(new byte[]{0x1B, 8, 3, 0x1C, 0x22, 2, 8, 3, (byte) 0x85, 1, 1, 0, 0, 0}, write(new MultiTypeAdapter(outer), 100));
    }
}
