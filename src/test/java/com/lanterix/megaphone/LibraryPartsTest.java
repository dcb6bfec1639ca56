/*
 * Exercises helper classes under Robolectric, each test building its own objects and driving one
 * class through its public entry points. Covered are service binding, list scrolling and
 * accessibility paging, pasting clip data, a small object pool, the app-set client, event-store
 * work and a scroll listener feeding a fast scroller. layout measures and places a view at an
 * exact pixel size. idle advances the main looper one second of simulated time so posted scrolls
 * and callbacks run. Only ServiceConnectionTracker is a shared instance obtained through
 * getInstance.
 */
package com.lanterix.megaphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.*;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.*;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.widget.*;
import androidx.core.view.*;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.*;
import app.ads.ScrollListener;
import app.billing.BillingCallback;
import app.connection.ServiceConnectionTracker;
import app.widget.*;
import appset.*;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;
import common.UntrackedServiceConnection;
import eventstore.EventStore;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import pool.SimplePool;
import recycler.FastScroller;
import scheduling.UploadTask;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static void layout(View v, int w, int h) {
    // OR-ing the size with EXACTLY builds the MeasureSpec by hand, the same as makeMeasureSpec for
    // sizes that fit its size bits.
    v.measure(w | View.MeasureSpec.EXACTLY, h | View.MeasureSpec.EXACTLY);
    v.layout(0, 0, w, h);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * A no-op connection; only its identity matters to the tracker and to the shadow's bound lists.
   */
  private static class Conn implements ServiceConnection {
    public void onServiceConnected(ComponentName n, IBinder b) {}
    public void onServiceDisconnected(ComponentName n) {}
  }

  @Test
  public void serviceConnectionTrackerBindsTracksAndRefusesStopped() {
    PackageInfo stopped = new PackageInfo();
    stopped.packageName = "com.example.stopped";
    stopped.applicationInfo = new ApplicationInfo();
    stopped.applicationInfo.packageName = stopped.packageName;
    // FLAG_STOPPED marks the package as installed but stopped, and binding to it must return
    // false.
    stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
    shadowOf(app.getPackageManager()).installPackage(stopped);
    ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();
    Intent toStopped = new Intent().setComponent(new ComponentName(stopped.packageName, "S"));
    assertFalse(tracker.bindService(app, "t", toStopped, new Conn(), 1, null));

    Intent intent = new Intent().setComponent(new ComponentName("com.example.other", "S"));
    Conn tracked = new Conn();
    assertTrue(tracker.bindService(app, "t", intent, tracked, 1, null));
    // The tracker keys its connections by the connection object and drops the entry on unbind.
    assertTrue(tracker.connections.containsKey(tracked));
    assertEquals(Collections.singletonList(tracked), shadowOf(app).getBoundServiceConnections());
    tracker.unbindService(app, tracked);
    assertFalse(tracker.connections.containsKey(tracked));

    UntrackedServiceConnection untracked = new UntrackedServiceConnection() {
      public void onServiceConnected(ComponentName n, IBinder b) {}
      public void onServiceDisconnected(ComponentName n) {}
    };
    // An UntrackedServiceConnection is bound through the tracker but never enters its connections.
    assertTrue(tracker.bindService(app, "t", intent, untracked, 1, null));
    assertFalse(tracker.connections.containsKey(untracked));
    assertEquals(Collections.singletonList(untracked), shadowOf(app).getBoundServiceConnections());
    tracker.unbindService(app, untracked);
    // Both unbinds reach the system in order, tracked and untracked alike.
    assertEquals(Arrays.asList(tracked, untracked), shadowOf(app).getUnboundServiceConnections());
  }

  @Test
  public void listAutoScrollerScrollsWhileTouchHeldNearBottomEdge() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ListView list = new ListView(activity);
    String[] rows = new String[100];
    Arrays.fill(rows, "row");
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
    activity.setContentView(list, new ViewGroup.LayoutParams(300, 500));
    idle();
    ListAutoScroller scroller = new ListAutoScroller(list);
    scroller.mEnabled = true;
    list.setOnTouchListener(scroller);
    // In a 500-pixel-high list, a touch at y 490 sits 10 pixels above the bottom edge.
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 490, 0));
    idle();
    assertTrue(list.getFirstVisiblePosition() > 0);
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 490, 0));
    idle();
    // Lifting the finger must end the scrolling the held touch started.
    assertFalse(scroller.mScrolling);
  }

  @Test
  public void scrollViewDelegateReportsAndPagesForward() {
    NestedScrollView sv = new NestedScrollView(app);
    View tall = new View(app);
    tall.setMinimumHeight(2000);
    sv.addView(tall);
    ViewCompat.setAccessibilityDelegate(sv, new ScrollViewAccessibilityDelegate(0));
    layout(sv, 100, 500);
    AccessibilityNodeInfo info = sv.createAccessibilityNodeInfo();
    assertTrue(info.isScrollable());
    assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_FORWARD));
    // At the top there is no backward scroll to offer.
    assertFalse(info.getActionList().contains(AccessibilityAction.ACTION_SCROLL_BACKWARD));
    assertTrue(sv.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
    idle();
    // One forward page moves by the viewport height, 500 of the 2000 pixels.
    assertEquals(500, sv.getScrollY());
  }

  @Test
  public void contentReceiverPastesClipItems() {
    EditText et = new EditText(app);
    et.setText("abc");
    // Selects "b", which a handled paste replaces.
    et.setSelection(1, 2);
    SpannableString bold = new SpannableString("X");
    bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
    ClipData clip = new ClipData("c", new String[] {"text/plain"}, new ClipData.Item(bold));
    clip.addItem(new ClipData.Item("Y"));
    ContentReceiver receiver = new ContentReceiver();
    ContentInfoCompat fromIme = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD).build();
    // Input-method content is handed back unconsumed and the text stays as it was.
    assertSame(fromIme, receiver.onReceiveContent(et, fromIme));
    assertEquals("abc", et.getText().toString());

    // From the clipboard the items are joined by a newline in place of the selection, giving "a" +
    // "X\nY" + "c", with the bold span kept; null means all content was used.
    assertNull(receiver.onReceiveContent(et, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD).build()));
    assertEquals("aX\nYc", et.getText().toString());
    assertEquals(1, et.getText().getSpans(0, 5, StyleSpan.class).length);

    et.setText("");
    receiver.onReceiveContent(et, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_CLIPBOARD)
        .setFlags(ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT).build());
    // The plain-text flag drops spans, so the pasted "X" is no longer bold.
    assertEquals("X\nY", et.getText().toString());
    assertEquals(0, et.getText().getSpans(0, 3, StyleSpan.class).length);
  }

  @Test
  public void simplePoolIsLifoAndRefusesDuplicatesAndOverflow() {
    SimplePool pool = new SimplePool(2);
    Object a = new Object(), b = new Object();
    assertTrue(pool.release(a));
    // Releasing an object already held in the pool throws.
    assertThrows(IllegalStateException.class, () -> pool.release(a));
    assertTrue(pool.release(b));
    // With both slots full, a further release returns false instead of storing it.
    assertFalse(pool.release(new Object()));
    assertSame(b, pool.acquire());
    assertSame(a, pool.acquire());
    assertNull(pool.acquire());
    // push skips the duplicate check, so a goes in twice and b finds no free slot.
    pool.push(a);
    pool.push(a);
    pool.push(b);
    assertSame(a, pool.acquire());
    assertSame(a, pool.acquire());
  }

  @Test
  public void appSetFailsWithoutPlayServicesAndServiceClientWrapsBinder() {
    Task<?> task = new AppSetClient(app, GoogleApiAvailabilityLight.getInstance()).getAppSetIdInfo();
    // Robolectric has no Play services, so the task completes at once with an ApiException.
    assertTrue(task.isComplete());
    assertEquals(17, ((ApiException) task.getException()).getStatusCode());

    AppSetServiceClient client = new AppSetServiceClient(app, Looper.getMainLooper(), 300,
        new ClientSettings.Builder().build(), new ConnectionCallbacks() {
          public void onConnected(Bundle b) {}
          public void onConnectionSuspended(int i) {}
        }, r -> {});
    Binder remote = new Binder();
    // A plain remote binder is wrapped in a new proxy that hands the same binder back.
    assertSame(remote, ((AppSetServiceProxy) client.createServiceInterface(remote)).asBinder());
    Binder local = new Binder();
    AppSetServiceProxy proxy = new AppSetServiceProxy(local);
    local.attachInterface(proxy, client.getServiceDescriptor());
    // A binder with a local interface attached under the service descriptor yields that interface
    // itself, and null yields null.
    assertSame(proxy, client.createServiceInterface(local));
    assertNull(client.createServiceInterface(null));
  }

  private static long insert(SQLiteDatabase db, Priority p) {
    // Each row uses backend "b" with fixed times and payload; only the priority differs.
    ContentValues v = new ContentValues();
    v.put("backend_name", "b");
    v.put("priority", PriorityMapping.toInt(p));
    v.put("transport_name", "t");
    v.put("timestamp_ms", 1);
    v.put("uptime_ms", 2);
    v.put("payload", new byte[] {1});
    return db.insert("events", null, v);
  }

  @Test
  public void billingCallbackEventStoreWork() {
    SQLiteDatabase db = SQLiteDatabase.create(null);
    EventStore store = new EventStore(db, 3);
    long high1 = insert(db, Priority.HIGHEST), def = insert(db, Priority.DEFAULT);
    insert(db, Priority.VERY_LOW);
    long high2 = insert(db, Priority.HIGHEST);
    // Ties a metadata row k=v to high2 by its id.
    db.execSQL("INSERT INTO event_metadata VALUES (?, 'k', 'v')", new Object[] {high2});
    TransportContext ctx = TransportContext.builder().setBackendName("b").setPriority(Priority.HIGHEST).build();
    @SuppressWarnings("unchecked")
    List<PersistedEvent> batch = (List<PersistedEvent>) new BillingCallback(store, 0, ctx).apply(db);
    // The three events come HIGHEST first in insert order, then DEFAULT; the VERY_LOW row is not
    // among them, and high2 carries its metadata.
    assertEquals(3, batch.size());
    assertEquals(Arrays.asList(high1, high2, def),
        Arrays.asList(batch.get(0).getId(), batch.get(1).getId(), batch.get(2).getId()));
    assertEquals("v", batch.get(1).getEvent().get("k"));

    UploadTask task = new UploadTask(store, store);
    new BillingCallback(task, 2, Arrays.asList(high1, def)).execute();
    // Two of the four rows are gone after the call listing high1 and def.
    assertEquals(2, DatabaseUtils.queryNumEntries(db, "events"));
    new BillingCallback(task, 1, Collections.singletonMap("src", 2)).execute();
    new BillingCallback(task, 1, Collections.singletonMap("src", 3)).execute();
    // The drop counts 2 and 3 for "src" add up to 5 in one row.
    assertEquals(5, DatabaseUtils.longForQuery(db,
        "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'src'", null));
  }

  @Test
  public void scrollListenerMode2UpdatesFastScroller() {
    RecyclerView rv = new RecyclerView(app);
    rv.setLayoutManager(new LinearLayoutManager(app));
    rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
        TextView v = new TextView(app);
        v.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
        return new RecyclerView.ViewHolder(v) {};
      }
      public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
      public int getItemCount() { return 40; }
    });
    layout(rv, 100, 200);
    FastScroller bars = new FastScroller(rv, 10);
    // The scroller's view sizes are set directly, since the listener reads these fields and not
    // the RecyclerView.
    bars.recyclerViewHeight = 200;
    bars.recyclerViewWidth = 100;
    rv.addOnScrollListener(new ScrollListener(bars, 2));
    rv.scrollBy(0, 400);
    int range = rv.computeVerticalScrollRange();
    assertTrue(bars.needVerticalScrollbar);
    assertFalse(bars.needHorizontalScrollbar);
    assertEquals(1, bars.state);
    // The thumb height is the viewport squared over the range, for example 200 * 200 / 2000 = 20.
    assertEquals(200 * 200 / range, bars.verticalThumbHeight);
    // The thumb center is half the viewport plus the offset, scaled by 200 over the range; after
    // 400 pixels that is (100 + 400) * 200 / 2000 = 50.
    assertEquals((int) ((100f + rv.computeVerticalScrollOffset()) * 200f / range), bars.verticalThumbCenterY);

    // With the view as tall as the whole range, the content fits and no vertical bar is needed.
    bars.recyclerViewHeight = range;
    rv.scrollBy(0, 50);
    assertFalse(bars.needVerticalScrollbar);
    assertEquals(0, bars.state);
  }
}
