/*
 * Refreshes one status indicator on the main screen, chosen by the mode given at construction.
 * Mode 0 shows imgPlaying while the activity's AudioPlayer reports playing; otherwise it hides the
 * icon and calls restoreVolume. Any other mode checks the AudioRecorder: when idle it hides
 * imgHidden, and while recording it shows the icon and flips its vertical scale between 1.0 and
 * 0.7. Each run makes one update and returns, so the pulse appears only if the task is run
 * repeatedly. The activity's audioPlayer or audioRecorder, and its binding, must be set first, or
 * the run throws.
 */
package app.ads;

import android.view.View;

import com.lanterix.megaphone.MainActivity;

import databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;
import player.AudioPlayer;
import audio.AudioRecorder;

public final class ViewUpdateTask implements Runnable {
    /**
     * 0 selects the playback indicator; every other value selects the recording indicator.
     */
    public final int mMode;

    public final MainActivity mActivity;

    public ViewUpdateTask(MainActivity activity, int mode) {
        mMode = mode;
        mActivity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = mActivity;
        switch (mMode) {
            case 0: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AudioPlayer player = mainActivity.audioPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioPlayer");
                    throw null;
                }
                if (player.playing) {
                    MainBinding binding = mainActivity.binding;
                    if (binding != null) {
                        binding.imgPlaying.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                MainBinding stoppedBinding = mainActivity.binding;
                if (stoppedBinding != null) {
                    stoppedBinding.imgPlaying.setVisibility(View.GONE);
                    // restoreVolume runs on every call that finds the player stopped, not only on
                    // the first one after playback ends.
                    mainActivity.restoreVolume();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AudioRecorder recorder = mainActivity.audioRecorder;
                if (recorder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioRecorder");
                    throw null;
                }
                if (recorder.recording) {
                    MainBinding recordingBinding = mainActivity.binding;
                    if (recordingBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    recordingBinding.imgHidden.setVisibility(View.VISIBLE);
                    MainBinding scaleBinding = mainActivity.binding;
                    if (scaleBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Toggle the indicator's vertical scale to make it pulse.
                    if (scaleBinding.imgHidden.getScaleY() == 1.0f) {
                        MainBinding shrinkBinding = mainActivity.binding;
                        if (shrinkBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        shrinkBinding.imgHidden.setScaleY(0.7f);
                        return;
                    }
                    // Any scale other than exactly 1.0 comes here and returns to 1.0, so runs
                    // alternate 1.0, 0.7, 1.0 and so on.
                    MainBinding growBinding = mainActivity.binding;
                    if (growBinding != null) {
                        growBinding.imgHidden.setScaleY(1.0f);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Reached only when not recording; the scale is left as it is, so the next
                // recording run may start from 0.7.
                MainBinding idleBinding = mainActivity.binding;
                if (idleBinding != null) {
                    idleBinding.imgHidden.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
