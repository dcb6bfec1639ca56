/*
 * Turns millisecond timestamps into a speed factor from 0 to 1 that DispatchRunnable multiplies by
 * targetVelocityY each frame. For example, with rampUpDuration 400, 100 ms after startTime gives
 * 0.25. With stopValue 0.8 and effectiveRampDown 200, 50 ms after stopTime gives 0.8 * 0.75 = 0.6,
 * and 200 ms after it gives 0.
 */
package app.widget;

/**
 * Speed ramp for ListAutoScroller. valueAt rises from 0 to 1 over rampUpDuration after startTime,
 * and after a stop falls from stopValue to 0 over effectiveRampDown after stopTime. stopTime -1
 * means no stop was requested.
 */
public final class EdgeScroller {
    public long startTime;
    public long stopTime;
    // Time of the last frame that scrolled.
    public long lastScrollTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public float stopValue;
    public float targetVelocityX;
    public float targetVelocityY;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || now < stopTime) {
            return Math.min(1.0f, (now - startTime) / (float) rampUpDuration);
        }
        if (now >= stopTime + effectiveRampDown) {
            return 0.0f;
        }
        return stopValue * (1.0f - (now - stopTime) / (float) effectiveRampDown);
    }
}
