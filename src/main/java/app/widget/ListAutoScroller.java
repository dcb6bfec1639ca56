/*
 * Scrolls a ListView while a finger rests or moves near its top or bottom edge. On each DOWN or
 * MOVE it computes a signed target velocity for each axis from where the touch falls inside the
 * edge zones, and stores both on the EdgeScroller. If no scroll is marked active and the list can
 * still move in the Y direction, it starts a DispatchRunnable, either after the tap timeout or at
 * once. UP and CANCEL call requestStop. Nothing happens until mEnabled is set true, and onTouch
 * always returns false so the list still receives every event.
 */
package app.widget;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import tasks.DispatchRunnable;

public final class ListAutoScroller implements View.OnTouchListener {
    /**
     * Read once when the class loads.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final EdgeScroller mScroller;
    /**
     * Created on the first start and reused for every later start.
     */
    public DispatchRunnable scrollRunnable;
    public final View mTarget;
    public final ListView mListView;
    public final int mDelay;
    public boolean mEnabled;
    public boolean mPendingTap;
    /**
     * Set after the first start in a gesture so later starts in that gesture skip the delay;
     * cleared on DOWN.
     */
    public boolean mDelayed;
    /**
     * Set together with mScrolling on each start; while true, requestStop only clears mScrolling.
     */
    public boolean mRunning;
    public boolean mScrolling;
    /**
     * Fixed at 1: a touch past the start of a zone counts as full strength, but only while
     * mScrolling is true.
     */
    public final int mEdgeType;
    public final float[] mRelativeEdges;
    public final float[] mMaxEdges;
    public final float[] mRelativeVelocity;
    public final float[] mMinimumVelocity;
    public final float[] mMaximumVelocity;
    public final AccelerateInterpolator mInterpolator;

    public ListAutoScroller(ListView listView) {
        EdgeScroller scroller = new EdgeScroller();
        scroller.startTime = Long.MIN_VALUE;
        scroller.stopTime = -1L;
        scroller.lastScrollTime = 0L;
        this.mScroller = scroller;
        this.mInterpolator = new AccelerateInterpolator();
        this.mRelativeEdges = new float[]{0.0f, 0.0f};
        this.mMaxEdges = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.mRelativeVelocity = new float[]{0.0f, 0.0f};
        this.mMinimumVelocity = new float[]{0.0f, 0.0f};
        this.mMaximumVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        mTarget = listView;
        // Velocity limits scale with display density, are rounded to whole pixels and are divided
        // by 1000: at density 2.0 the maximum is 3150.5, truncated to 3150, giving 3.15, and the
        // minimum is 630 giving 0.63.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float scaledMax = (density *
                1575.0f) + 0.5f;
        int roundedMax = (int) scaledMax;
        float velocity = (float) roundedMax / 1000.0f;
        float[] maxVelocity = mMaximumVelocity;
        maxVelocity[0] = velocity;
        maxVelocity[1] = velocity;
        float scaledMin = (density *
                315.0f) + 0.5f;
        int roundedMin = (int) scaledMin;
        velocity = (float) roundedMin / 1000.0f;
        float[] minVelocity = mMinimumVelocity;
        minVelocity[0] = velocity;
        minVelocity[1] = velocity;

        // These overwrite the initial array values: each edge zone is 20% of the view, and the
        // full-strength speed is 0.001 times the target size, for example 1.0 for a 1000-pixel
        // list.
        mEdgeType = 1;
        mMaxEdges[0] = Float.MAX_VALUE;
        mMaxEdges[1] = Float.MAX_VALUE;
        mRelativeEdges[0] = 0.2f;
        mRelativeEdges[1] = 0.2f;
        mRelativeVelocity[0] = 0.001f;
        mRelativeVelocity[1] = 0.001f;
        mDelay = TAP_TIMEOUT;
        // requestStop caps the ramp-down at this many milliseconds.
        mScroller.rampUpDuration = 500;
        mScroller.rampDownDuration = 500;
        mListView = listView;
    }

    /**
     * Max is tested before min, so the result is max whenever value exceeds max, even if min is
     * larger than max.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * The result is negative near the start edge, positive near the end edge and 0 between. Example:
     * size 1000, edge 200, y = 950 gives 1 - 50/200 = 0.75, eased to 0.5625, times 1.0 px/ms, then
     * raised to the 0.63 minimum.
     */
    public final float computeTargetVelocity(int whichVelocity,
                                        float currentValue,
                                        float viewSize,
                                        float targetSize) {
        float edgeSize;
        float ret;
        float value;
        float relVel;

        relVel = mRelativeVelocity[whichVelocity] *
                targetSize;
        edgeSize = mRelativeEdges[whichVelocity] *
                viewSize;
        float[] edges = mMaxEdges;
        edgeSize = clamp(edgeSize, 0.0f,
                edges[whichVelocity]);
        // The first call measures closeness to the end edge and the second closeness to the start;
        // their difference is positive near the end, negative near the start, and 0 in the middle
        // or where the two cancel out.
        value = computeEdgeValue(currentValue, edgeSize);
        ret = computeEdgeValue(viewSize - currentValue, edgeSize) - value;
        AccelerateInterpolator interp = mInterpolator;
        // The interpolator eases only the magnitude; the sign is taken off before easing and put
        // back after.
        if (ret < 0.0f) {
            value = -interp.getInterpolation(-ret);
            ret = clamp(value, -1.0f, 1.0f);
        } else {
            boolean positive = ret > 0.0f;
            if (!positive) {
                ret = 0.0f;
            } else {
                value = interp.getInterpolation(ret);
                ret = clamp(value, -1.0f, 1.0f);
            }
        }
        if (ret == 0.0f) {
            return 0.0f;
        }
        relVel *= ret;
        float[] minVels = mMinimumVelocity;
        float minVel = minVels[whichVelocity];
        float[] maxVels = mMaximumVelocity;
        float maxVel = maxVels[whichVelocity];
        // Any non-zero strength is raised to at least the minimum velocity, so a touch just inside
        // a zone already scrolls at that speed; the sign is put back after the magnitude is
        // clamped.
        if (ret > 0.0f) {
            relVel = clamp(relVel, minVel, maxVel);
        } else {
            float negated = clamp(-relVel, minVel, maxVel);
            relVel = -negated;
        }
        return relVel;
    }

    /**
     * Falls linearly from 1 at the edge to 0 at size pixels in, for example offset 150 in a zone
     * of 200 gives 0.25; offsets at or past the zone give 0, and a zero size returns 0 before any
     * division.
     */
    public final float computeEdgeValue(float offset, float size) {
        if (size == 0.0f) {
            return 0.0f;
        }
        int edgeType = mEdgeType;
        if (edgeType != 0 && edgeType != 1) {
            if (edgeType == 2 && offset < 0.0f) {
                float negSize = -size;
                return offset / negSize;
            }
            return 0.0f;
        }
        if (offset < size) {
            if (offset >= 0.0f) {
                return 1.0f - offset / size;
            }
            if (mScrolling && edgeType == 1) {
                return 1.0f;
            }
        }
        return 0.0f;
    }

    /**
     * If a scroll is running, only the flag is cleared; otherwise the elapsed time since
     * startTime, clamped to between 0 and rampDownDuration, becomes the ramp-down length, and the
     * current value and time are saved as the stop point. For example, a start 200 ms ago gives
     * 200 and a start 800 ms ago gives 500.
     */
    public final void requestStop() {
        if (mRunning) {
            mScrolling = false;
        } else {
            EdgeScroller scroller = mScroller;
            scroller.getClass();
            long now = AnimationUtils.currentAnimationTimeMillis();
            long startTime = scroller.startTime;
            int localTime = (int) (now - startTime);
            int rampDown = scroller.rampDownDuration;
            if (localTime > rampDown) {
                localTime = rampDown;
            } else if (localTime < 0) {
                localTime = 0;
            }
            scroller.effectiveRampDown = localTime;
            scroller.stopValue = scroller.valueAt(now);
            scroller.stopTime = now;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!mEnabled) return false;
        float velocityX;
        float velocityY;
        int action = motionEvent.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                requestStop();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // A new gesture clears mDelayed so its first start waits mDelay again.
                mPendingTap = true;
                mDelayed = false;
                break;
            }
            default:
                return false;
        }
        float x = motionEvent.getX();
        float viewWidth = view.getWidth();
        View target = mTarget;
        velocityX = computeTargetVelocity(0, x, viewWidth, target.getWidth());
        velocityY = computeTargetVelocity(1, motionEvent.getY(),
                view.getHeight(), target.getHeight());
        EdgeScroller scroller = mScroller;
        scroller.targetVelocityX = velocityX;
        scroller.targetVelocityY = velocityY;
        // Starts only when no scroll is marked active and the Y velocity points toward content
        // still off screen; the X velocity is stored but not checked here.
        if (!mScrolling && canScrollFurther()) {
            if (scrollRunnable == null) {
                scrollRunnable = new DispatchRunnable(this, 10);
            }
            mScrolling = true;
            mRunning = true;
            int delay = mDelay;

            // The first start in a gesture is posted after mDelay on the animation timeline; a
            // later start in the same gesture, or a zero delay, runs the task at once.
            if (!mDelayed && delay > 0) {
                target.postOnAnimationDelayed(scrollRunnable, delay);
            } else {
                scrollRunnable.run();
            }
            mDelayed = true;
        }

        return false;
    }

    public final boolean canScrollFurther() {
        EdgeScroller scroller = mScroller;
        float velocityY = scroller.targetVelocityY;
        // The sign of the Y target velocity: v divided by its absolute value gives 1 or -1, and 0
        // divided by 0 is NaN, which casts to 0 and returns false.
        int cur = (int) (velocityY / Math.abs(velocityY));
        if (cur == 0) return false;

        ListView listView = mListView;
        int count = listView.getCount();
        if (count == 0) return false;

        int ccount = listView.getChildCount();
        int fvp = listView.getFirstVisiblePosition();

        if (cur > 0) {
            // Scrolling down: true if items remain past the last visible child, for example 20
            // items with first position 15 and 5 children gives 20, which is not below 20, so the
            // last child's bottom decides.
            int lpos = fvp + ccount;
            if (lpos < count) {
                return true;
            }
            return listView.getChildAt(ccount - 1)
                    .getBottom() > listView.getHeight();
        } else if (cur < 0) {
            // Scrolling up: true if the first visible position is past 0, or if the first child is
            // partly scrolled above the top.
            if (fvp > 0) {
                return true;
            }
            return listView.getChildAt(0).getTop() < 0;
        }
        return false;
    }
}
