/*
 * Implements three callback interfaces in one class, and each entry point casts the two object
 * fields to different types, so the constructor used must match the method later called. As a
 * database function it loads a batch of stored events across priorities and attaches their
 * metadata rows. As a critical section it either deletes events by id (kind 2) or records
 * dropped-event counts. As a billing listener it acknowledges new purchases, or after a restore it
 * clears two preference flags and reapplies acknowledged purchases through PurchaseHelper.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import prefs.SharedPrefsHolder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.Purchase;
import com.lanterix.megaphone.settings.SettingsActivity;

import eventstore.DatabaseFunction;
import eventstore.EventStore;
import eventstore.MetadataEntry;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import com.google.android.datatransport.Priority;

import purchases.PurchaseHelper;

import scheduling.UploadTask;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Shared callback for several billing and event-store operations; {@code kind} selects the work done.
 */
public final class BillingCallback implements PurchasesUpdatedListener, SynchronizationGuard.CriticalSection, DatabaseFunction {
    /**
     * Cast per entry point: TransportContext in apply, an id Iterable or a name-to-count Map in
     * execute, SettingsActivity in onPurchasesUpdated, and Context in onPurchasesRestored.
     */
    public final Object source;
    /**
     * Read only by execute, where 2 selects deletion and any other value selects dropped-event
     * recording; apply and the billing callbacks ignore it.
     */
    public final int kind;
    /**
     * EventStore in apply, UploadTask in execute, and SharedPrefsHolder in both billing callbacks.
     */
    public final Object target;

    /**
     * Billing-listener form; kind is set to 1, but neither billing callback reads it.
     */
    public BillingCallback(final SettingsActivity activity, final SharedPrefsHolder prefs) {
        this.kind = 1;
        this.source = activity;
        this.target = prefs;
    }

    @Override
    public final Object apply(final Object o) {
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
        final EventStore eventStore = (EventStore) this.target;
        final TransportContext eventContext = (TransportContext) this.source;
        // The first load covers only the context's own priority and is capped at the configured
        // batch size.
        final ArrayList events = eventStore.loadEvents(sqLiteDatabase, eventContext, eventStore.config.loadBatchSize);

        // Fill the rest of the batch with events of the other priorities
        for (final Priority priority : Priority.values()) {
            if (priority == eventContext.getPriority()) {
                continue;
            }
            final int loaded = events.size();
            // Example: with a batch size of 10 and 7 events loaded, remaining is 3, so the next
            // priority adds at most 3; once the total reaches 10 the loop breaks.
            final int remaining = eventStore.config.loadBatchSize - loaded;
            if (remaining <= 0) {
                break;
            }
            // Keeps the backend name and extras and swaps only the priority, so events from other
            // backends are never mixed in.
            final TransportContext.Builder contextBuilder = TransportContext.builder();
            contextBuilder.setBackendName(eventContext.getBackendName());
            contextBuilder.setPriority(priority);
            contextBuilder.setExtras(eventContext.getExtras());
            events.addAll(eventStore.loadEvents(sqLiteDatabase, contextBuilder.build(), remaining));
        }
        final HashMap<Long, Set<MetadataEntry>> metadataById = new HashMap<>();
        // Builds a SQL IN clause from the loaded ids, so ids 4 and 9 give event_id IN (4,9).
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int j = 0; j < events.size(); ++j) {
            sb.append(((PersistedEvent) events.get(j)).getId());
            if (j < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        final Cursor query = sqLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), (String[]) null, (String) null, (String) null, (String) null);
        try {
            while (query.moveToNext()) {
                final long eventId = query.getLong(0);
                Set<MetadataEntry> set;
                // Groups metadata rows by event id, creating the set on the first row seen for
                // each id.
                if ((set = metadataById.get(eventId)) == null) {
                    set = new HashSet<MetadataEntry>();
                    metadataById.put(eventId, set);
                }
                set.add(new MetadataEntry(query.getString(1), query.getString(2)));
            }
            // Attach the loaded metadata to each event
            final ListIterator<PersistedEvent> listIterator = events.listIterator();
            while (listIterator.hasNext()) {
                final PersistedEvent storedEvent = listIterator.next();
                // Events with no metadata rows stay in the list unchanged.
                if (!metadataById.containsKey(storedEvent.getId())) {
                    continue;
                }
                final EventInternal.Builder eventBuilder = storedEvent.getEvent().toBuilder();
                final long id = storedEvent.getId();
                for (final MetadataEntry entry : metadataById.get(id)) {
                    eventBuilder.addMetadata(entry.name, entry.value);
                }
                // Replaces the element in place with a rebuilt event, so list order and ids are
                // preserved.
                listIterator.set(PersistedEvent.create(id, storedEvent.getTransportContext(), eventBuilder.build()));
            }
            return events;
        }
        finally {
            // Closing in finally releases the cursor even when reading a row or rebuilding an
            // event throws.
            query.close();
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 2: {
                final EventStore store = ((UploadTask) this.target).eventStore;
                final Iterable ids = (Iterable) this.source;
                // The delete is skipped when there are no ids, so no statement is compiled for an
                // empty list.
                if (ids.iterator().hasNext()) {
                    // The ids are concatenated into the SQL text through EventStore.toIdList
                    // rather than bound as arguments.
                    final String s = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                    store.getDatabase().compileStatement(s).execute();
                }
                return null;
            }
            default: {
                final UploadTask uploadTask = (UploadTask) this.target;
                // Each entry maps a message key to an Integer count, and every entry is recorded
                // as dropped with the invalid-payload reason.
                final Iterator<Map.Entry> iterator = ((Map) this.source).entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry entry = iterator.next();
                    final long n = ((Integer) entry.getValue()).intValue();
                    final LogEventDropped.Reason invalidPayload = LogEventDropped.Reason.INVALID_PAYLOD;
                    final String message = (String) entry.getKey();
                    uploadTask.metricsStore.recordDroppedEvent(n, invalidPayload, message);
                }
                return null;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(final BillingResult result, final List list) {
        final int defaultValueLocal = SettingsActivity.$stable;
        final SettingsActivity activity = (SettingsActivity) this.source;
        final SharedPrefsHolder prefs = (SharedPrefsHolder) this.target;
        // Response code 0 is the billing library's OK code; any other code or a null list leaves
        // the purchases untouched.
        if (result.getResponseCode() == 0 && list != null) {
            for (final Purchase purchase : (List<Purchase>) list) {
                if (purchase == null) {
                    continue;
                }
                final BillingClient billingClient = activity.settingsManager;
                // Skip pending and already acknowledged purchases
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    continue;
                }
                if (purchase.isAcknowledged()) {
                    continue;
                }
                // A missing token throws out of the listener, so purchases later in the list are
                // not processed.
                final String optString = purchase.getPurchaseToken();
                if (optString == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(optString).build();
                // Acknowledgement completes asynchronously; PurchaseCallback receives the result
                // together with the activity, prefs, the purchase and 0.
                billingClient.acknowledgePurchase(params, new PurchaseCallback(activity, prefs, purchase, 0));
            }
        }
    }

    public void onPurchasesRestored(final BillingResult result, final List list) {
        final SharedPrefsHolder prefs = (SharedPrefsHolder) this.target;
        final Context context = (Context) this.source;
        if (result.getResponseCode() == 0) {
            // Reset the stored purchase flags before re-applying acknowledged purchases
            final Context prefsContext = (Context) prefs.context;
            // Both flags are cleared first, so only purchases still returned by the restore can
            // set them again through applyPurchase.
            final String string = prefsContext.getString(2131820635);
            final SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            editor.putBoolean(string, false);
            editor.apply();
            editor.putBoolean(prefsContext.getString(2131820644), false);
            editor.apply();
            for (final Purchase purchase : (List<Purchase>) list) {
                if (purchase == null) {
                    continue;
                }
                // Only acknowledged purchases are reapplied here, while onPurchasesUpdated handles
                // the unacknowledged ones.
                if (!purchase.isAcknowledged()) {
                    continue;
                }
                PurchaseHelper.applyPurchase(context, prefs, purchase);
            }
        }
    }

    /**
     * General form for the database and critical-section roles; its parameters come in the order
     * target, kind, source.
     */
    public BillingCallback(final Object target, final int kind, final Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }
}
