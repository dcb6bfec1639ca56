/*
 * Captures the microphone on a background thread and writes the unencoded samples to a file or to
 * outputStream. start raises the volatile recording flag and spawns the thread. record writes each
 * filled buffer and calls onFinished on every pass, then releases the recorder, closes the output,
 * clears the flag and calls onFinished once more. stop clears the flag and joins the thread, so it
 * returns only after that final call.
 */
package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.functions.Function0;

/**
 * Records the microphone as raw PCM (RATE Hz, mono, 16 bit) on its own thread, to a file or to
 * outputStream. onFinished runs after each chunk while recording and once after stop.
 */
public final class AudioRecorder {
    /**
     * Mono 16-bit samples at 44100 per second make 88200 bytes of output for each second recorded.
     */
    public static final int RATE = 44100;

    public Function0<?> onFinished;
    public OutputStream outputStream;
    public volatile boolean recording;
    private Thread thread;

    public AudioRecorder(Context context) {}

    /** streaming false writes to the file at path, true to outputStream. */
    public void start(String path, boolean streaming) {
        recording = true;
        thread = new Thread(() -> record(path, streaming), "AudioRecorder Thread");
        thread.start();
    }

    private void record(String path, boolean streaming) {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        byte[] buffer = new byte[size];
        // In streaming mode outputStream must be set before start, and this block closes it when
        // recording ends. If the file cannot be opened, the loop is skipped, but the recorder is
        // still released and the final onFinished still runs.
        try (OutputStream out = streaming ? outputStream : new FileOutputStream(path)) {
            audioRecord.startRecording();
            while (recording) {
                int read = audioRecord.read(buffer, 0, size);
                // read can return 0 or a negative error code. Only positive counts are written,
                // but onFinished runs on every pass regardless.
                if (read > 0) out.write(buffer, 0, read);
                onFinished.invoke();
            }
        } catch (IOException e) {
            // The file could not be written or the stream's reader is gone: recording ends.
        } finally {
            audioRecord.release();
        }
        recording = false;
        onFinished.invoke();
    }

    /** Ends the recording and waits until the recorder is released and the output closed. */
    public void stop() {
        recording = false;
        Thread running = thread;
        if (running == null) return;
        try {
            running.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
