/*
 * Robolectric tests that write default SharedPreferences, build MainActivity with them and check
 * its carousels, slider, ads, dialogs, tooltips and recording controls. Each test goes through
 * start, which stores show_tooltips false and then the test's own pairs through store. It then
 * sets up the activity, keeps the controller in c and idles the main looper for a second so posted
 * work and scrolls finish. Input reaches the activity three ways: touch sends an event straight to
 * one view, touchMiddle presses the window where a view stands so hit-testing picks the target,
 * and key sends volume-up through dispatchKeyEvent. Later steps in a test rely on the state the
 * earlier ones left, so their order matters.
 */
package com.lanterix.megaphone;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.LoadPrefsCoroutine;
import app.ads.RectOutlineDrawable;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.lanterix.megaphone.megaphone.RecorderButton;
import com.lanterix.megaphone.settings.SettingsActivity;
import java.time.Duration;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Controller from the latest start or explicit build; the settings tests call pause().resume()
     * on it, so it must belong to the activity under test.
     */
    private ActivityController<MainActivity> c;

    /**
     * Advances the paused main looper's clock by one second and runs every task due by then, so
     * delayed posts and smooth-scroll frames finish; a plain idle would run only tasks due now.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    /**
     * Takes alternating keys and values: a Boolean goes in with putBoolean, an Integer with putInt
     * and anything else is cast to String, so another type throws ClassCastException and an odd
     * count throws ArrayIndexOutOfBoundsException. For example store("mode", "3", "volume", 7)
     * writes the string "3" and the int 7.
     */
    private static void store(Object... kv) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) e.putInt(k, (Integer) v);
            else e.putString(k, (String) v);
        }
        // commit writes synchronously, so the values are in place before the activity is built.
        e.commit();
    }

    private MainActivity start(Object... kv) {
        // Tooltips are switched off first and kv is written after, so a test that passes
        // show_tooltips true overrides this.
        store("show_tooltips", false);
        store(kv);
        // setup runs create, start, postCreate, resume and visible in order.
        c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c.get();
    }

    private static int first(RecyclerView rv) {
        // Casts to LinearLayoutManager, so another layout manager throws; gives -1 when no item is
        // fully visible.
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static String text(RecyclerView rv) {
        // The item view must be a TextView, and a -1 position makes findViewByPosition return
        // null, which throws here.
        return ((TextView) rv.getLayoutManager().findViewByPosition(first(rv))).getText().toString();
    }

    private static void touch(View v, int action, float y) {
        // Event at x 0 and the given y with zero times; dispatching straight to v skips
        // hit-testing, so v gets it even if something overlaps it, and recycle returns the event
        // to the pool.
        MotionEvent m = MotionEvent.obtain(0, 0, action, 0, y, 0);
        v.dispatchTouchEvent(m);
        m.recycle();
    }

    /** Presses the window at the middle of v where it now stands on screen, so whatever covers that point takes the touch. */
    private static void touchMiddle(MainActivity a, View v, int action, float dy) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Example: a view at window position (100, 400) sized 200 by 80 is pressed at (200, 440),
        // or at (200, 490) with dy 50; getLocationInWindow includes translation, so a dragged view
        // is pressed where it now stands.
        MotionEvent m = MotionEvent.obtain(0, 0, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f + dy, 0);
        a.getWindow().getDecorView().dispatchTouchEvent(m);
        m.recycle();
    }

    private static void key(MainActivity a, int action) {
        a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void startShowsCarouselsSliderAndBanner() {
        // Mode 3 and volume 7, with ad_free and left_handed unset, which the next test flips.
        MainActivity a = start("mode", "3", "volume", 7);
        RecyclerView cats = a.binding.recyclerDevices, voices = a.binding.recyclerDeviceTypes;
        assertEquals(8, cats.getAdapter().getItemCount());
        assertEquals(3, first(cats));
        assertEquals("HORN", text(cats));
        assertEquals(8, voices.getAdapter().getItemCount());
        // Position 7 is bound by hand on a fresh holder of view type 0, since it need not be laid
        // out; labels are one-based, so position 7 reads "8" while the first visible item reads
        // "1".
        RecyclerView.ViewHolder h = voices.getAdapter().createViewHolder(voices, 0);
        voices.getAdapter().bindViewHolder(h, 7);
        assertEquals("8", ((TextView) h.itemView).getText().toString());
        assertEquals("1", text(voices));
        assertEquals(7f, a.binding.imgVolumeSlider.getValue(), 0);
        assertEquals(7, a.sliderValue);
        // Without ad_free a banner AdView is the container's only child.
        assertEquals(1, a.binding.adViewContainer.getChildCount());
        assertTrue(a.binding.adViewContainer.getChildAt(0) instanceof AdView);
        // With left_handed unset the main layout and these three buttons are mirrored at scaleX
        // -1; the next test expects 1 once it is set.
        assertEquals(-1f, a.binding.layoutMain.getScaleX(), 0);
        for (View v : new View[] {a.binding.btnPressMe, a.binding.btnSetting, a.binding.btnSwitchMode}) assertEquals(-1f, v.getScaleX(), 0);
    }

    @Test
    public void startBranchesAdFreeAndLeftHanded() {
        MainActivity a = start("ad_free", true, "left_handed", true);
        // ad_free leaves the banner container empty and interstitialAd null.
        assertEquals(0, a.binding.adViewContainer.getChildCount());
        assertNull(a.interstitialAd);
        assertEquals(1f, a.binding.layoutMain.getScaleX(), 0);
        assertEquals(1f, a.binding.recyclerDevices.getScaleX(), 0);
    }

    @Test
    public void streamingWarnsOnlyWithoutBluetoothOutput() {
        MainActivity a = start("streaming", true);
        // No Bluetooth output is configured yet, so with streaming on imgRecordMode is expected
        // GONE and the italic warning dialog shown.
        assertEquals(GONE, a.binding.imgRecordMode.getVisibility());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView msg = d.findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.modal_msg_bluetooth_headphones), msg.getText().toString());
        assertEquals(Typeface.ITALIC, msg.getTypeface().getStyle());
        // A second activity is built without setup so its AudioManager shadow can report an A2DP
        // output before onCreate runs.
        c = Robolectric.buildActivity(MainActivity.class);
        shadowOf((AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()));
        c.setup();
        idle();
        // The latest dialog is still the first one, so with Bluetooth output no new warning was
        // shown.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tooltipsShowOneAfterAnother() {
        MainActivity a = start("show_tooltips", true);
        List<Snackbar> s = a.getSnackbars();
        List<View> v = a.getAnchorViews();
        // Seven snackbars, each paired with the anchor view at the same index; only one is shown
        // at a time.
        assertEquals(7, s.size());
        assertTrue(s.get(0).isShown());
        assertFalse(s.get(1).isShownOrQueued());
        // The shown snackbar's anchor is outlined with a RectOutlineDrawable and loses its
        // background once dismissed, while the next anchor gains one.
        assertTrue(v.get(0).getBackground() instanceof RectOutlineDrawable);
        s.get(0).dismiss();
        idle();
        assertNull(v.get(0).getBackground());
        assertTrue(v.get(1).getBackground() instanceof RectOutlineDrawable);
        assertTrue(s.get(1).isShown());
        // Dismisses snackbars 1 to 5, idling after each so the next one is shown before it is
        // dismissed.
        for (int i = 1; i < 6; i++) { s.get(i).dismiss(); idle(); }
        // Until the last tooltip is dismissed the record button's off text stays "Hold to record";
        // only afterwards does it read "Ready".
        assertEquals("Hold to record", a.binding.btnPressMe.getTextOff());
        s.get(6).dismiss();
        idle();
        assertNull(v.get(6).getBackground());
        assertEquals("Ready", a.binding.btnPressMe.getTextOff());
    }

    @Test
    public void scrollingSelectsModeAndVoiceOneItemPerFling() {
        // pref_orange is the voice key for mode 2, as categoryScrollReadsEachModesVoiceKey traces.
        MainActivity a = start("pref_orange", "4");
        RecyclerView cats = a.binding.recyclerDevices, voices = a.binding.recyclerDeviceTypes;
        // The voice carousel is hidden at start and expected visible once mode 2 is selected.
        assertEquals(GONE, voices.getVisibility());
        cats.smoothScrollToPosition(2);
        idle();
        assertEquals(2, a.mode);
        assertEquals(4, a.getSelectedIndex());
        assertEquals(VISIBLE, voices.getVisibility());
        assertEquals(4, first(voices));
        // A fast fling still moves the voice carousel exactly one item, from 4 to 5, and the
        // selection follows.
        voices.fling(6000, 0);
        idle();
        assertEquals(5, first(voices));
        assertEquals(5, a.getSelectedIndex());
    }

    @Test
    public void categoryScrollReadsEachModesVoiceKey() {
        MainActivity a = start("pref_orange", "1", "pref_purple", "2", "pref_red", "3", "pref_blue", "4",
                "pref_green", "5", "pref_code0", "6");
        // Indexed by mode: modes 2 to 7 read pref_orange, pref_purple, pref_red, pref_blue,
        // pref_green and pref_code0, stored as distinct values 1 to 6, so a wrong mapping shows as
        // a wrong number; modes 0 and 1 are expected to give 6.
        int[] expected = {6, 6, 1, 2, 3, 4, 5, 6};
        // Mode 0 comes last, so it is reached by scrolling back from 7 rather than taken from the
        // starting position.
        for (int m : new int[] {1, 2, 3, 4, 5, 6, 7, 0}) {
            a.binding.recyclerDevices.smoothScrollToPosition(m);
            idle();
            assertEquals(m, a.mode);
            assertEquals("mode " + m, expected[m], a.getSelectedIndex());
        }
    }

    @Test
    public void recordButtonAndVolumeKeysPressAndRelease() {
        // Without hold_to_record both the button and the volume-up key record only while held.
        MainActivity a = start("mode", "1", "volume_keys", true);
        RecorderButton b = a.binding.btnPressMe;
        touch(b, MotionEvent.ACTION_DOWN, 0);
        assertTrue(a.recording && b.isChecked());
        assertEquals(VISIBLE, a.binding.imgPlaying.getVisibility());
        touch(b, MotionEvent.ACTION_UP, 0);
        assertFalse(a.recording || b.isChecked());
        assertEquals(GONE, a.binding.imgPlaying.getVisibility());
        key(a, KeyEvent.ACTION_DOWN);
        assertTrue(a.recording && b.isChecked());
        key(a, KeyEvent.ACTION_UP);
        assertFalse(a.recording || b.isChecked());
    }

    @Test
    public void holdToRecordTogglesOnEachPress() {
        // hold_to_record makes each press toggle: the touch down starts recording, the touch up
        // and the key up leave it running, and the next key down stops it.
        MainActivity a = start("mode", "2", "hold_to_record", true, "volume_keys", true);
        RecorderButton b = a.binding.btnPressMe;
        touch(b, MotionEvent.ACTION_DOWN, 0);
        touch(b, MotionEvent.ACTION_UP, 0);
        key(a, KeyEvent.ACTION_UP);
        assertTrue(a.recording && b.isChecked());
        key(a, KeyEvent.ACTION_DOWN);
        assertFalse(a.recording || b.isChecked());
    }

    @Test
    public void mode0PlaybackIsNotStoppedAndKeysNeedTheSetting() {
        MainActivity a = start();
        // volume_keys is unset, so a volume-up press does not start recording.
        key(a, KeyEvent.ACTION_DOWN);
        assertFalse(a.recording);
        a.setVolumeKeysEnabled(true);
        // Fields are set directly to put the activity in recording with playback active, in mode
        // 0.
        a.recording = true;
        a.playbackActive = true;
        a.toggleRecording();
        key(a, KeyEvent.ACTION_UP);
        touch(a.binding.btnPressMe, MotionEvent.ACTION_UP, 0);
        // In mode 0 with playbackActive, neither toggleRecording nor the releases stop recording,
        // though the button is drawn unchecked.
        assertTrue(a.recording);
        assertFalse(a.binding.btnPressMe.isChecked());
        // In mode 2 the same toggle stops it.
        a.mode = 2;
        a.toggleRecording();
        assertFalse(a.recording);
    }

    @Test
    public void sliderSetsValueAndRestartsRecording() {
        MainActivity a = start("mode", "1");
        a.binding.imgVolumeSlider.setValue(4f);
        assertEquals(4, a.sliderValue);
        touch(a.binding.btnPressMe, MotionEvent.ACTION_DOWN, 0);
        // Kept to show that a slider change during recording replaces the player's SoundPool.
        Object pool = a.audioPlayer.soundPool;
        a.binding.imgVolumeSlider.setValue(12f);
        assertEquals(12, a.sliderValue);
        // Moving the slider while recording rebuilds the pool and leaves recording on.
        assertTrue(a.recording);
        assertNotSame(pool, a.audioPlayer.soundPool);
        // Reporting the sound as loaded lets the queued playback start; its volume is the slider
        // value over 15, so 12 gives 0.8.
        shadowOf(a.audioPlayer.soundPool).notifyResourceLoaded(R.raw.megaphone, true);
        assertEquals(12f / 15, shadowOf(a.audioPlayer.soundPool).getResourcePlaybacks(R.raw.megaphone).get(0).leftVolume, 1e-6);
        // Releases the button so recording stops.
        touch(a.binding.btnPressMe, MotionEvent.ACTION_UP, 0);
    }

    @Test
    public void draggingModeButtonSwitchesLayouts() {
        MainActivity a = start("draggable_buttons", true);
        RecorderButton m = a.binding.btnSwitchMode, b = a.binding.btnPressMe;
        touchMiddle(a, m, MotionEvent.ACTION_DOWN, 0);
        // Releasing 50 px lower is expected to leave translationY at 100, switch to playback with
        // "Release to play", and set the green up-arrow in imgRecordMode.
        touchMiddle(a, m, MotionEvent.ACTION_UP, 50);
        assertTrue(a.playbackActive);
        assertEquals("Release to play", b.getText().toString());
        assertEquals(100f, m.getTranslationY(), 0);
        assertEquals(R.drawable.ic_up_arrow_green, shadowOf(a.binding.imgRecordMode.getDrawable()).getCreatedFromResId());
        // This press lands on the moved button; released without movement it returns to
        // translationY 0 and leaves playback.
        touchMiddle(a, m, MotionEvent.ACTION_DOWN, 0);
        touchMiddle(a, m, MotionEvent.ACTION_UP, 0);
        assertFalse(a.playbackActive);
        assertEquals("Hold to record", b.getText().toString());
        assertEquals(0f, m.getTranslationY(), 0);
    }

    @Test
    public void settingsButtonOpensSettingsAndReturnShowsInterstitialThenRelaunches() {
        // failWith is static on InterstitialAd, so it is set before the activity loads its
        // interstitial; with null the load gives a non-null interstitialAd.
        InterstitialAd.failWith = null;
        MainActivity a = start();
        InterstitialAd ad = a.interstitialAd;
        assertNotNull(ad);
        a.binding.btnSetting.performClick();
        assertTrue(a.resumePending);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming simulates the return from settings: with resumePending set the
        // activity swaps in a new interstitial, clears the flag, finishes and starts MainActivity
        // again.
        c.pause().resume();
        assertNotSame(ad, a.interstitialAd);
        assertTrue(a.isFinishing());
        assertFalse(a.resumePending);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnAfterBuyingAdFreeRelaunchesWithoutInterstitial() {
        InterstitialAd.failWith = null;
        MainActivity a = start();
        InterstitialAd ad = a.interstitialAd;
        a.binding.btnSetting.performClick();
        // ad_free is stored while settings is open, so on return the interstitial is not replaced,
        // though the activity still finishes.
        store("ad_free", true);
        c.pause().resume();
        assertSame(ad, a.interstitialAd);
        assertTrue(a.isFinishing());
        assertFalse(a.resumePending);
    }

    @Test
    public void finishCallbacksUpdateIndicatorsOnUiThread() throws Exception {
        MainActivity a = start();
        // With playing true the finish callback shows imgPlaying; called from another thread, its
        // change appears only after the main looper runs what it posted.
        a.audioPlayer.playing = true;
        Thread t = new Thread(() -> a.audioPlayer.onFinished.invoke());
        t.start();
        t.join();
        assertEquals(GONE, a.binding.imgPlaying.getVisibility());
        idle();
        assertEquals(VISIBLE, a.binding.imgPlaying.getVisibility());
        a.audioPlayer.playing = false;
        // Called on the test thread with playing false, the callback hides imgPlaying at once and
        // the music stream returns to getSavedVolume after raiseVolumeToMax.
        a.raiseVolumeToMax();
        a.audioPlayer.onFinished.invoke();
        assertEquals(GONE, a.binding.imgPlaying.getVisibility());
        assertEquals(a.getSavedVolume(), a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The recorder's finish callback shows imgHidden at scaleY 0.7 while recording is true and
        // hides it otherwise.
        a.audioRecorder.recording = true;
        a.audioRecorder.onFinished.invoke();
        assertEquals(VISIBLE, a.binding.imgHidden.getVisibility());
        assertEquals(0.7f, a.binding.imgHidden.getScaleY(), 0);
        a.audioRecorder.recording = false;
        a.audioRecorder.onFinished.invoke();
        assertEquals(GONE, a.binding.imgHidden.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loadPrefsCoroutineAppliesStoredPrefs() throws Exception {
        MainActivity a = start();
        // Written after start, so these values reach the activity only through the coroutine.
        store("volume", 3, "mode", "5", "hold_to_record", true, "volume_keys", true, "streaming", true,
                "ad_free", true, "draggable_buttons", true);
        // runBlocking runs LoadPrefsCoroutine on this thread until it completes, so the fields are
        // set before the assertions; the raw Function2 cast lets it pass as the block.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) new LoadPrefsCoroutine(a, null));
        assertEquals(3, a.sliderValue);
        assertEquals(5, a.mode);
        assertTrue(a.getHoldToRecord() && a.getVolumeKeysEnabled() && a.getStreamingEnabled());
        assertTrue(a.getAdFree() && a.getDraggableButtons());
    }
}
