/*
 * Has two playback paths: short raw sounds through a SoundPool rebuilt on every playSound call,
 * and long PCM streams through an AudioTrack that writePcm creates, feeds and releases on the
 * caller's thread. The volatile track field ties the second path to stop. Clearing the field, or a
 * newer writePcm replacing it, ends the running write loop at its next buffer. PlaybackTask and
 * StreamThread call writePcm, then clear playing and call onFinished.
 */
package player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;

import audio.AudioRecorder;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function0;

/** Plays raw sounds through a SoundPool and recorded PCM through a streaming AudioTrack. */
public final class AudioPlayer {
    public volatile boolean playing;
    public Function0<?> onFinished;
    public InputStream inputStream;
    public SoundPool soundPool;
    private final Context context;
    private int streamId;
    private volatile AudioTrack track;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /** Plays a raw sound at gain (0..1) with SoundPool's loop count (-1 = forever) once loaded, in a new SoundPool. */
    public void playSound(float gain, int rawResId, int loop) {
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool.Builder().build();
        // Gain is used for both the left and right volume. Priority 1 and rate 1f play the sound
        // at normal speed, once when loop is 0.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> streamId = pool.play(soundId, gain, gain, 1, loop, 1f));
        soundPool.load(context, rawResId, 1);
    }

    /** Stops the SoundPool stream and ends the PCM playback; the flag has no effect (callers pass false). */
    public void stop(boolean flag) {
        if (soundPool != null) soundPool.stop(streamId);
        // This only signals the loop in writePcm, which releases the AudioTrack itself, so at most
        // one more buffer is written.
        track = null;
    }

    /**
     * Plays PCM in AudioRecorder's format from in at gain until its end or stop(); playing is set
     * and onFinished runs once it starts. The caller clears playing and runs onFinished after.
     */
    public void writePcm(InputStream in, float gain) throws IOException {
        int size = AudioTrack.getMinBufferSize(AudioRecorder.RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioRecorder.RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track = audioTrack;
        audioTrack.setVolume(gain);
        audioTrack.play();
        playing = true;
        // MainActivity sets a stream player's onFinished only after starting its StreamThread.
        Function0<?> started = onFinished;
        if (started != null) started.invoke();
        byte[] buffer = new byte[size];
        try {
            // in.read returns -1 at the end of the data, which ends the loop. A read of 0 writes
            // nothing and reading continues.
            for (int read; track == audioTrack && (read = in.read(buffer)) >= 0; ) {
                audioTrack.write(buffer, 0, read);
            }
        } finally {
            audioTrack.release();
        }
    }
}
