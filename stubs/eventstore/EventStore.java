// Stands in for datatransport transport-runtime's SQLiteEventStore (its members used here are private there):
// a small SQLite store of events, their metadata and dropped-event counts.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;

/**
 * Builds its three tables on construction and serves event queries and dropped-event counts over
 * one SQLiteDatabase; unlike SQLiteEventStore, its events table has no payload_encoding column.
 */
public final class EventStore {
    /** Stands in for the package-private EventStoreConfig. */
    public static final class Config {
        public final int loadBatchSize;

        Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }

    public final Config config;
    private final SQLiteDatabase db;

    /** Creates the tables in db if missing; priority holds PriorityMapping.toInt, extras Base64 or NULL. */
    public EventStore(SQLiteDatabase db, int loadBatchSize) {
        this.db = db;
        this.config = new Config(loadBatchSize);
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
                + " extras TEXT, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_metadata (event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Loads up to limit events of the context (backend, priority, extras), oldest first. */
    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        byte[] extras = context.getExtras();
        String[] args = extras == null
                ? new String[]{context.getBackendName(), String.valueOf(PriorityMapping.toInt(context.getPriority()))}
                : new String[]{context.getBackendName(), String.valueOf(PriorityMapping.toInt(context.getPriority())), Base64.encodeToString(extras, Base64.DEFAULT)};
        ArrayList<PersistedEvent> events = new ArrayList<>();
        try (Cursor c = database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload"},
                "backend_name = ? AND priority = ? AND extras " + (extras == null ? "IS NULL" : "= ?"), args,
                null, null, "_id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                // Every payload is read back with encoding "proto", and no event_metadata rows are
                // attached, where SQLiteEventStore restores each event's stored encoding and
                // metadata.
                EventInternal event = EventInternal.builder().setTransportName(c.getString(1)).setEventMillis(c.getLong(2))
                        .setUptimeMillis(c.getLong(3)).setEncodedPayload(new EncodedPayload(Encoding.of("proto"), c.getBlob(4))).build();
                events.add(PersistedEvent.create(c.getLong(0), context, event));
            }
        }
        return events;
    }

    /** "(1,2,3)" from PersistedEvents or numbers. */
    public static String toIdList(Iterable<?> events) {
        StringBuilder sb = new StringBuilder("(");
        for (Object o : events) {
            sb.append(sb.length() > 1 ? "," : "").append(o instanceof PersistedEvent ? ((PersistedEvent) o).getId() : ((Number) o).longValue());
        }
        return sb.append(')').toString();
    }

    /** Adds count to the dropped events recorded for (logSource, reason). */
    public void recordDroppedEvent(long count, LogEventDropped.Reason reason, String logSource) {
        Object[] key = {logSource, reason.getNumber()};
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", key);
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.getNumber()});
    }
}
