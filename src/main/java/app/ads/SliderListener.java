/*
 * Copies each slider value into MainActivity.sliderValue, truncated to an int (3.7 becomes 3).
 * While the activity is recording, it calls stopRecording and then startRecording. Changes made in
 * code trigger this as well, since fromUser is not checked.
 */
package app.ads;

import com.google.android.material.slider.Slider;
import com.lanterix.megaphone.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SliderListener implements Slider.OnChangeListener {
    public final MainActivity mActivity;


    public SliderListener(MainActivity mainActivity) {
        mActivity = mainActivity;
    }

    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        Intrinsics.checkNotNullParameter(mActivity, "this$0");
        mActivity.sliderValue = (int) value;
        if (mActivity.recording) {
            mActivity.stopRecording();
            mActivity.startRecording();
        }
    }
}
