/*
 * Performs the per-frame step of an auto-scroll, sharing ListAutoScroller's flags and its
 * EdgeScroller. It reposts itself through postOnAnimation while mScrolling holds, so clearing
 * mScrolling stops it at the next frame.
 */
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
        if (!owner.mScrolling) {
            return;
        }
        EdgeScroller scroller = owner.mScroller;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // mRunning marks a start that has not run yet.
        if (owner.mRunning) {
            owner.mRunning = false;
            scroller.startTime = now;
            scroller.stopTime = -1L;
            scroller.lastScrollTime = now;
        }
        boolean rampedDown = scroller.stopTime > 0 && now >= scroller.stopTime + scroller.effectiveRampDown;
        if (rampedDown || !owner.canScrollFurther()) {
            owner.mScrolling = false;
            return;
        }
        // The first frame sets lastScrollTime to now, so it scrolls 0. Later, 16 ms at value 0.5
        // and velocity 2 gives (int) 16.0 = 16, with fractions truncated toward zero.
        int dy = (int) ((now - scroller.lastScrollTime) * scroller.valueAt(now) * scroller.targetVelocityY);
        scroller.lastScrollTime = now;
        owner.mListView.scrollListBy(dy);
        owner.mTarget.postOnAnimation(this);
    }
}
