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
        MainActivity a = activity;
        if (event.getAction() == MotionEvent.ACTION_DOWN && (!a.getStarted() || a.getHoldToRecord())) {
            if (a.getHoldToRecord()) {
                a.toggleRecording();
            } else {
                a.startRecording();
                a.binding.btnPressMe.updateCheckedState(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !a.getHoldToRecord()) {
            if (a.mode != 0 || !a.playbackActive || a.getStreamingEnabled())
                a.stopRecording();
            a.binding.btnPressMe.updateCheckedState(false);
        }
        return true;
    }
}
