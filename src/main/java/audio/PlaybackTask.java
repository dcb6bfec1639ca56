/*
 * Plays a recording on whatever thread runs it. The file at path is handed to
 * AudioPlayer.writePcm, which blocks until the data ends or playback is stopped. Afterwards
 * playing is cleared and onFinished runs, even when the file could not be opened.
 */
package audio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import player.AudioPlayer;

/** Plays the raw PCM file AudioRecorder wrote through the player at gain. */
public final class PlaybackTask implements Runnable {
    public final AudioPlayer player;
    public final String path;
    public final float gain;

    public PlaybackTask(AudioPlayer player, String path, float gain) {
        this.player = player;
        this.path = path;
        this.gain = gain;
    }

    @Override
    public void run() {
        try (InputStream in = new FileInputStream(path)) {
            player.writePcm(in, gain);
        } catch (IOException e) {
            // No recording to read: nothing plays.
        }
        player.playing = false;
        player.onFinished.invoke();
    }
}
