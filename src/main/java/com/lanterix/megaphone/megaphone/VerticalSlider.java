/*
 * A Material slider that reads an optional starting value from the layout's android:value
 * attribute and measures itself with width and height exchanged.
 */
package com.lanterix.megaphone.megaphone;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.slider.Slider;

public final class VerticalSlider extends Slider {
    public VerticalSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.value});
        // Index 0 is android.R.attr.value, the only attribute requested. Without it the slider
        // keeps Slider's own default value. recycle must come after the read.
        if (attributes.hasValue(0)) {
            setValue(attributes.getFloat(0, 0.0f));
        }
        attributes.recycle();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width and height are swapped so the slider is measured upright
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    }
}
