/*
 * Drives recording from raw touches on the record button and returns true, so it consumes every
 * event. When getHoldToRecord is true, each press toggles recording and releases are ignored.
 * Otherwise a press starts recording and checks the button, a press while already started is
 * ignored, and a release stops recording.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lanterix.megaphone.MainActivity;

/** Kind 1 (the record button) starts and stops recording by the rule MainActivity.dispatchKeyEvent uses for the volume keys. */
public final class TouchHandler implements View.OnTouchListener {
    public final MainActivity activity;

    /** kind: 1 is the only kind (the record button). */
    public TouchHandler(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && (!activity.getStarted() || activity.getHoldToRecord())) {
            if (activity.getHoldToRecord()) {
                activity.toggleRecording();
            } else {
                activity.startRecording();
                activity.binding.btnPressMe.updateCheckedState(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !activity.getHoldToRecord()) {
            // In mode 0, with playbackActive true and streaming off, a release only unchecks the
            // button and recording continues. Any other mode, no active playback, or streaming on
            // stops recording.
            if (activity.mode != 0 || !activity.playbackActive || activity.getStreamingEnabled())
                activity.stopRecording();
            activity.binding.btnPressMe.updateCheckedState(false);
        }
        return true;
    }
}
