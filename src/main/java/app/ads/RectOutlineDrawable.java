/*
 * Draws a 10-pixel outline of its current bounds in a single color. The Rect is captured only in
 * onBoundsChange, so setBounds must run before draw. Alpha and color filter calls have no effect,
 * and getOpacity reports UNKNOWN.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class RectOutlineDrawable extends Drawable{
    public final Paint mPaint;
    public Rect mBounds;

    public RectOutlineDrawable(int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        // With Style.STROKE the line is centred on the rect's edge, so about half of its width
        // falls outside the bounds.
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "c");
        Rect rect = mBounds;
        Intrinsics.checkNotNull(rect);
        c.drawRect(rect, mPaint);
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {}

    @Override
    @SuppressWarnings("deprecation")
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        mBounds = bounds;
    }
}
