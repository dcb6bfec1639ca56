package tasks;

import android.view.animation.AnimationUtils;

import app.widget.EdgeScroller;
import app.widget.ListAutoScroller;

/**
 * Per-frame runnable of ListAutoScroller (kind 10, the only kind). The first run starts the speed
 * ramp; each run scrolls the list by velocity * ramp value * elapsed ms and posts itself for the
 * next frame, until the ramp-down has ended or the list cannot move further that way.
 */
public final class DispatchRunnable implements Runnable {
    public final ListAutoScroller owner;

    public DispatchRunnable(ListAutoScroller owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ListAutoScroller a = owner;
        if (!a.mScrolling) {
            return;
        }
        EdgeScroller scroller = a.mScroller;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // mRunning marks a start that has not run yet.
        if (a.mRunning) {
            a.mRunning = false;
            scroller.startTime = now;
            scroller.stopTime = -1L;
            scroller.deltaTime = now;
        }
        boolean rampedDown = scroller.stopTime > 0 && now >= scroller.stopTime + scroller.effectiveRampDown;
        if (rampedDown || !a.canScrollFurther()) {
            a.mScrolling = false;
            return;
        }
        int dy = (int) ((now - scroller.deltaTime) * scroller.valueAt(now) * scroller.targetVelocityY);
        scroller.deltaTime = now;
        a.mListView.scrollListBy(dy);
        a.mTarget.postOnAnimation(this);
    }
}
