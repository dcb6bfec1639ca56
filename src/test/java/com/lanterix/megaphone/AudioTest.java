/*
 * Drives the main screen's press button and the settings sound lists through Robolectric's audio
 * shadows. It checks what reaches the speaker, the stream volume, visibility and animations. Every
 * AudioTrack write lands in the speaker listener, which keeps the track, appends the bytes to pcm
 * and then blocks on gate. A test can therefore hold playback mid-stream by putting an unopened
 * latch in gate. setUp fixes the preferences, a music volume of 5 and a microphone that returns
 * byte 7 every 5 ms. start writes the mode and streaming flags before building the activity, and
 * until polls a condition while draining the main looper.
 */
package com.lanterix.megaphone;

import static android.media.AudioManager.STREAM_MUSIC;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.AlertDialog;
import android.media.*;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import androidx.preference.*;
import anim.AnimatorRegistry;
import com.lanterix.megaphone.settings.*;
import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import player.AudioPlayer;
import util.Presets;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * The tests compare this manager's STREAM_MUSIC level during and after playback to see the app
     * raise it and put it back.
     */
    private final AudioManager am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    /**
     * Written on whatever thread calls the listener and read by the test thread in
     * assertSliderGain, hence volatile.
     */
    private volatile AudioTrack track;
    /**
     * A count of zero lets writes pass at once. A test that installs a count-one latch holds the
     * writing thread in the listener until it counts down. tearDown always counts down so no
     * thread stays blocked after a test.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (t, data, format) -> {
        track = t;
        pcm.write(data, 0, data.length);
        // Blocking only after the bytes are kept lets a test inspect both the data and the playing
        // state while the player's write call is still in progress.
        try { gate.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
    };

    /** A pipe as on a device: reads wait for data until the write end closes (the stock shadow's is a plain file). */
    @Implements(ParcelFileDescriptor.class)
    public static class FifoShadow extends ShadowParcelFileDescriptor {
        @Implementation
        protected static ParcelFileDescriptor[] createReliablePipe() throws IOException {
            // Makes a named pipe with the mkfifo command in a fresh temp directory; the test fails
            // here if the command exits nonzero, so this shadow needs a host that has it.
            File f = new File(RuntimeEnvironment.getTempDirectory().create("fifo").toFile(), "p");
            try {
                assertEquals(0, new ProcessBuilder("mkfifo", f.getPath()).start().waitFor());
            } catch (InterruptedException e) { throw new IOException(e); }
            // The write end is opened read-write first because on Linux opening a FIFO read-only
            // blocks until some writer has it open; read-write returns at once and lets the
            // read-only open below complete.
            ParcelFileDescriptor w = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE);
            return new ParcelFileDescriptor[] {ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), w};
        }
    }

    @Before
    public void setUp() {
        // commit writes synchronously, so tooltips are off, buttons draggable and the purple voice
        // index is 2 before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_tooltips", false).putBoolean("draggable_buttons", true).putString("pref_purple", "2").commit();
        // Volume 5 is the baseline that tests expect the app to restore once playback ends.
        am.setStreamVolume(STREAM_MUSIC, 5, 0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                // Filling every requested byte with 7 lets assertMic tell microphone data from
                // anything else; the 5 ms park paces the recorder roughly like real capture.
                Arrays.fill(b, off, off + n, (byte) 7);
                LockSupport.parkNanos(5_000_000);
                return n;
            }
        });
        // ShadowAudioTrack keeps its listeners statically, so this one is added per test and
        // removed in tearDown.
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void tearDown() {
        gate.countDown();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    /**
     * The mode is stored as a string before the activity is built, and the looper is idled so work
     * posted during setup has run. The tests use "0" for recording, "1" for the siren and "3" for
     * a stored voice.
     */
    private MainActivity start(String mode, boolean streaming) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mode", mode).putBoolean("streaming", streaming).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void touch(View v, int action, float y) {
        // Only action and y vary; x and the times stay 0, so the views react to y alone.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    /** Slides the buttons down to the playback layout. */
    private static void slide(MainActivity a) {
        // A press at y 0 and release at y 100 is a 100-pixel downward drag on the switch button.
        touch(a.binding.btnSwitchMode, ACTION_DOWN, 0);
        touch(a.binding.btnSwitchMode, ACTION_UP, 100);
    }

    private static void until(BooleanSupplier done) {
        // Polls every 10 ms for at most 10 s of wall time, idling the main looper each round,
        // since callbacks posted from audio threads only run when the test drains it.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); LockSupport.parkNanos(10_000_000)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The AudioTrack's volume against the slider's 10 over the stream maximum. */
    private void assertSliderGain() {
        // mLeftVolume holds the last volume set on the track; the expected value is the slider's
        // 10 over the stream maximum, so with a maximum of 15 that is about 0.667.
        assertEquals(10f / am.getStreamMaxVolume(STREAM_MUSIC), (float) ReflectionHelpers.getField(track, "mLeftVolume"), 1e-6);
    }

    private static boolean released(SoundPool p) {
        // Reads SoundPool's private mState and treats 0 as released.
        return (int) ReflectionHelpers.getField(p, "mState") == 0;
    }

    /** Completes loading of raw (throws if the pool loaded another sound) and returns its play. */
    private static ShadowSoundPool.Playback played(SoundPool p, int raw) {
        shadowOf(p).notifyResourceLoaded(raw, true);
        // get(0) takes the first recorded play of that resource.
        return shadowOf(p).getResourcePlaybacks(raw).get(0);
    }

    private static void assertMic(byte[] b) {
        assertTrue(b.length > 0);
        for (byte x : b) assertEquals(7, x);
    }

    @Test
    public void holdRecordsToTheBufferAndReleaseReplaysItAtTheSliderGain() throws Exception {
        MainActivity a = start("0", false);
        File buffer = new File(a.getExternalFilesDir(null), a.getString(R.string.filename_tmp_raw));
        // A count-one gate stops the first write, so the playing icon and the raised volume can be
        // checked while playback is under way.
        gate = new CountDownLatch(1);
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        // Waits until the recorder has written to the buffer file before releasing the button.
        until(() -> buffer.length() > 0);
        touch(a.binding.btnPressMe, ACTION_UP, 0);
        assertFalse(a.audioRecorder.isRecording());
        until(() -> pcm.size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.binding.imgPlaying.getVisibility());
        // While playing, the stream sits at its maximum; the last line checks it returns to the
        // baseline 5.
        assertEquals(am.getStreamMaxVolume(STREAM_MUSIC), am.getStreamVolume(STREAM_MUSIC));
        gate.countDown();
        until(() -> a.binding.imgPlaying.getVisibility() == View.GONE);
        byte[] recorded = Files.readAllBytes(buffer.toPath());
        assertMic(recorded);
        // The bytes played equal the file's bytes, so release replays the buffer unchanged.
        assertArrayEquals(recorded, pcm.toByteArray());
        assertSliderGain();
        assertEquals(5, am.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    @Config(shadows = FifoShadow.class)
    public void streamingPlaysTheMicThroughThePipeWhileHeldAndNotInThePlaybackLayout() {
        // With FifoShadow the player's reads wait for recorder data instead of reaching the end of
        // a plain file early.
        MainActivity a = start("0", true);
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        until(() -> pcm.size() > 0);
        // A 300 ms real pause shows that recording and playing go on after the first bytes instead
        // of stopping with them.
        LockSupport.parkNanos(300_000_000L);
        assertTrue(a.audioRecorder.isRecording() && a.audioPlayer.playing);
        assertSliderGain();
        touch(a.binding.btnPressMe, ACTION_UP, 0);
        until(() -> !a.audioPlayer.playing);
        assertMic(pcm.toByteArray());

        slide(a);
        // Kept to prove the next press in the playback layout neither creates a player nor starts
        // the recorder.
        AudioPlayer player = a.audioPlayer;
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        assertSame(player, a.audioPlayer);
        assertFalse(a.audioRecorder.isRecording());
    }

    @Test
    public void sirenLoopsWithItsAnimationUntilReleased() {
        MainActivity a = start("1", false);
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        SoundPool pool = a.audioPlayer.soundPool;
        ShadowSoundPool.Playback p = played(pool, R.raw.megaphone);
        // Loop -1 is SoundPool's loop forever; 10f/15 is the slider's 10 over the default stream
        // maximum of 15.
        assertEquals(-1, p.loop);
        assertEquals(10f / 15, p.leftVolume, 1e-6);
        assertEquals(View.VISIBLE, a.binding.groupSiren.getVisibility());
        assertEquals(View.VISIBLE, a.binding.imgPlaying.getVisibility());
        // Checked non-empty first, so the started check below cannot pass vacuously.
        assertFalse(AnimatorRegistry.animators.isEmpty());
        for (Animator anim : AnimatorRegistry.animators) assertTrue(anim.isStarted());

        touch(a.binding.btnPressMe, ACTION_UP, 0);
        for (Animator anim : AnimatorRegistry.animators) assertFalse(anim.isStarted());
        assertEquals(View.GONE, a.binding.groupSiren.getVisibility());
        assertEquals(View.GONE, a.binding.imgPlaying.getVisibility());
        assertTrue(released(pool));
        assertEquals(5, am.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void soundEffectPlaysTheStoredVoiceOfTheModeLoopedAndANewPoolForTheNextVoice() {
        MainActivity a = start("3", false);
        // Mode "3" takes its index from pref_purple, set to "2" in setUp; index 2 plays purple_3
        // and, below, index 5 plays purple_6.
        assertEquals(2, a.getSelectedIndex());
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        SoundPool first = a.audioPlayer.soundPool;
        ShadowSoundPool.Playback p = played(first, R.raw.purple_3);
        assertEquals(-1, p.loop);
        assertEquals(10f / 15, p.leftVolume, 1e-6);
        assertEquals(View.VISIBLE, a.binding.imgPlaying.getVisibility());
        touch(a.binding.btnPressMe, ACTION_UP, 0);
        assertTrue(released(first));
        assertEquals(View.GONE, a.binding.imgPlaying.getVisibility());

        a.setSelectedIndex(5);
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        // The first pool was released on the last release, so the next press must build a fresh
        // pool.
        assertNotSame(first, a.audioPlayer.soundPool);
        assertEquals(-1, played(a.audioPlayer.soundPool, R.raw.purple_6).loop);
        touch(a.binding.btnPressMe, ACTION_UP, 0);
    }

    private static PreferenceFragmentCompat soundTypeScreen() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clicks every root preference that opens a fragment and idles so the fragment transaction
        // runs. It then returns whatever fragment ends up in settings_container; if several such
        // preferences exist, the last click wins.
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        PreferenceScreen screen = root.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i).getFragment() != null) screen.getPreference(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void tappingAVoiceInASoundListPreviewsItQuietly() {
        CustomListPreference orange = soundTypeScreen().findPreference("pref_orange");
        orange.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicking item 3 previews that voice once.
        shadowOf(dialog).clickOnItem(3);
        ShadowSoundPool.Playback p = played(orange.audioPlayer.soundPool, R.raw.and_7);
        // The preview plays at 0.1 without looping. It sets the stream to half its maximum by
        // integer division, for example 15 / 2 = 7.
        assertEquals(0.1f, p.leftVolume, 1e-6);
        assertEquals(0, p.loop);
        assertEquals(am.getStreamMaxVolume(STREAM_MUSIC) / 2, am.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void previewOfEachListPlaysTheSoundTheMainScreenPlaysForItsMode() {
        PreferenceFragmentCompat screen = soundTypeScreen();
        MainActivity a = start("2", false);
        // Key k belongs to mode k + 2, which the loop sets on the activity below.
        String[] keys = {"pref_orange", "pref_purple", "pref_red", "pref_blue", "pref_green", "pref_code0"};
        for (int k = 0; k < keys.length; k++) {
            CustomListPreference list = screen.findPreference(keys[k]);
            for (int i = 0; i < 8; i++) {
                // Calls each list's click listener directly for items 0 to 7 with a throwaway
                // dialog. The one activity from start("2") is then switched to the matching mode
                // and index. Both pools must have loaded the resource Presets.getPresetSrc gives
                // for that pair.
                new dialog.PreferenceClickListener(list, 1).onClick(new AlertDialog.Builder(a).create(), i);
                a.mode = k + 2;
                a.setSelectedIndex(i);
                touch(a.binding.btnPressMe, ACTION_DOWN, 0);
                int raw = Presets.getPresetSrc(k + 2, i);
                played(list.audioPlayer.soundPool, raw);
                played(a.audioPlayer.soundPool, raw);
                touch(a.binding.btnPressMe, ACTION_UP, 0);
            }
        }
    }

    @Test
    public void inThePlaybackLayoutAPressReplaysTheLastRecordingWithoutRecording() throws Exception {
        MainActivity a = start("0", false);
        byte[] last = {1, 2, 3, 4, 5, 6};
        // Six arbitrary bytes stand as the last recording in the buffer file the press would
        // replay.
        Files.write(new File(a.getExternalFilesDir(null), a.getString(R.string.filename_tmp_raw)).toPath(), last);
        slide(a);
        touch(a.binding.btnPressMe, ACTION_DOWN, 0);
        assertFalse(a.audioRecorder.isRecording());
        touch(a.binding.btnPressMe, ACTION_UP, 0);
        // Waiting for both the exact length and the end of playback avoids comparing a partial
        // buffer.
        until(() -> pcm.size() == last.length && !a.audioPlayer.playing);
        assertArrayEquals(last, pcm.toByteArray());
    }

    @Test
    public void stopEndsAnEndlessPcmPlayback() throws Exception {
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        Thread t = new Thread(() -> {
            try {
                // The stream never ends and each read parks 1 ms, so writePcm can only return
                // through stop.
                player.writePcm(new InputStream() {
                    @Override public int read() { return 0; }
                    @Override public int read(byte[] b, int off, int n) { LockSupport.parkNanos(1_000_000); return n; }
                }, 1f);
            }
            catch (IOException e) { throw new AssertionError(e); }
        });
        t.start();
        until(() -> pcm.size() > 0);
        // stop(false) is called from the test thread while writePcm runs on t; t must finish
        // within the 5 s join.
        player.stop(false);
        t.join(5000);
        assertFalse(t.isAlive());
    }
}
