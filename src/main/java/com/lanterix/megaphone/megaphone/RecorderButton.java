/*
 * A toggle button whose checked state changes only from code. Touch events are refused, and
 * updateCheckedState sets the state while moving the content down when it is checked.
 */
package com.lanterix.megaphone.megaphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatToggleButton;

public final class RecorderButton extends AppCompatToggleButton {
    public RecorderButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void updateCheckedState(boolean checked) {
        setChecked(checked);
        // Top padding is 10 px when checked and 0 otherwise, and the other three sides are reset
        // to 0 on every call.
        setPadding(0, checked ? 10 : 0, 0, 0);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // touches are ignored; the state changes only through updateCheckedState
        return false;
    }

    @Override // android.view.View
    public final boolean performClick() {
        // The result of super.performClick is dropped, and true is always reported.
        super.performClick();
        return true;
    }
}
