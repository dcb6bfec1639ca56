/*
 * Plays live audio on its own thread. It hands player.inputStream to AudioPlayer.writePcm, which
 * blocks until the stream ends or playback is stopped, and it closes the stream on exit. It then
 * clears playing and runs onFinished, even when reading failed.
 */
package audio;

import java.io.IOException;
import java.io.InputStream;

import player.AudioPlayer;

/** Plays the PCM coming through player.inputStream (the recorder's pipe) at gain until it ends. */
public final class StreamThread extends Thread {
    public final AudioPlayer player;
    public final float gain;

    public StreamThread(AudioPlayer player, float gain) {
        super("AudioStream Thread");
        this.player = player;
        this.gain = gain;
    }

    @Override
    public void run() {
        try (InputStream in = player.inputStream) {
            player.writePcm(in, gain);
        } catch (IOException e) {
            // The pipe broke: streaming ends.
        }
        player.playing = false;
        player.onFinished.invoke();
    }
}
