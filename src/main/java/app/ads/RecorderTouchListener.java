/*
 * Switches the main screen between a record layout and a playback layout based on the direction of
 * a vertical swipe on the button. On ACTION_DOWN it only remembers the touch Y in a FloatRef. On
 * ACTION_UP it compares the release Y with that stored value. If the finger moved down (larger Y),
 * it shifts the switch and press buttons down, zeroes the press button's rotation, sets the
 * playback labels and sets playbackActive to true. Otherwise it restores the resting offsets,
 * rotation and record labels and sets playbackActive to false. Each branch ends with a navigation
 * sound played through the activity's AudioManager, and the activity's binding and audioManager
 * must be set before any touch arrives.
 */
package app.ads;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.lanterix.megaphone.MainActivity;
import com.lanterix.megaphone.R;
import com.lanterix.megaphone.megaphone.RecorderButton;

import databinding.MainBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RecorderTouchListener implements View.OnTouchListener {
    /**
     * Y of the last DOWN or UP event, boxed in a FloatRef so a caller that passes the same
     * instance to the first constructor shares it.
     */
    public final Ref.FloatRef mOldEventY;
    public final MainActivity mActivity;
    /**
     * Resting translationY of btnSwitchMode; playback mode uses this plus 100 pixels.
     */
    public final float mButtonTranslationY;
    /**
     * Resting translationY of btnPressMe; playback mode uses this plus 50 pixels.
     */
    public final float mIconTranslationY;
    /**
     * Rotation btnPressMe returns to in record mode; playback mode sets the rotation to 0.
     */
    public final float mRestRotation;

    public RecorderTouchListener(Ref.FloatRef oldEventY, MainActivity activity, float buttonTranslationY, float iconTranslationY, float restRotation) {
        mOldEventY = oldEventY;
        mActivity = activity;
        mButtonTranslationY = buttonTranslationY;
        mIconTranslationY = iconTranslationY;
        mRestRotation = restRotation;
    }

    /** Starts with a fresh press Y holder; the form MainActivity creates. */
    public RecorderTouchListener(MainActivity activity, float buttonTranslationY, float iconTranslationY, float restRotation) {
        this(new Ref.FloatRef(), activity, buttonTranslationY, iconTranslationY, restRotation);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Ref.FloatRef oldEventY = mOldEventY;
        // These checks only assert that the captured fields are non-null; a null holder or
        // activity throws before any event handling.
        Intrinsics.checkNotNullParameter(oldEventY, "$oldEventY");
        MainActivity mainActivity = mActivity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");

        // ACTION_DOWN skips both branches and only stores Y. Any action other than ACTION_UP
        // returns false without storing Y.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            // Moves and cancels return false so the view still handles them, and they leave the
            // stored Y untouched, so a later UP compares against the DOWN position.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Strictly greater: a release at exactly the press Y, as in a tap without movement,
            // falls to the else branch and selects record mode.
            if (oldEventY.element < motionEvent.getY()) {
                // Every binding access re-reads mainActivity.binding and throws
                // UninitializedPropertyAccessException if it is still null.
                MainBinding arrowBinding = mainActivity.binding;
                if (arrowBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                arrowBinding.imgRecordMode.setImageResource(R.drawable.ic_up_arrow_green);
                MainBinding slideBinding = mainActivity.binding;
                if (slideBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Absolute values, not increments: with a resting translation of 20 the switch
                // button moves to 120 however many times this branch runs.
                slideBinding.btnSwitchMode.setTranslationY(mButtonTranslationY + 100);
                MainBinding recordBinding = mainActivity.binding;
                if (recordBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                recordBinding.btnPressMe.setTranslationY(mIconTranslationY + 50);
                MainBinding rotationBinding = mainActivity.binding;
                if (rotationBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                rotationBinding.btnPressMe.setRotation(0.0f);
                MainBinding textBinding = mainActivity.binding;
                if (textBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecorderButton textButton = textBinding.btnPressMe;
                // RecorderButton has three labels; in playback mode the plain and off labels both
                // read release_to_play and the on label reads stop.
                String text = mainActivity.getString(R.string.release_to_play);
                textButton.setText(text);
                MainBinding textOffBinding = mainActivity.binding;
                if (textOffBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecorderButton textOffButton = textOffBinding.btnPressMe;
                String textOff = mainActivity.getString(R.string.release_to_play);
                textOffButton.setTextOff(textOff);
                MainBinding textOnBinding = mainActivity.binding;
                if (textOnBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecorderButton textOnButton = textOnBinding.btnPressMe;
                String textOn = mainActivity.getString(R.string.stop);
                textOnButton.setTextOn(textOn);
                // Set only after all the view updates succeed; a missing binding throws above and
                // leaves the flag unchanged.
                mainActivity.playbackActive = true;
                AudioManager audioManager = mainActivity.audioManager;
                if (audioManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                    throw null;
                }
                // The up effect marks entry to playback mode; 1.0 is the top of the volume range
                // this call takes.
                audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP, 1.0f);
            } else {
                MainBinding arrowBinding = mainActivity.binding;
                if (arrowBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                arrowBinding.imgRecordMode.setImageResource(R.drawable.ic_down_arrow_grey);
                MainBinding slideBinding = mainActivity.binding;
                if (slideBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The stored resting values are restored exactly, so repeated swipes never build
                // up offsets.
                slideBinding.btnSwitchMode.setTranslationY(mButtonTranslationY);
                MainBinding recordBinding = mainActivity.binding;
                if (recordBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                recordBinding.btnPressMe.setTranslationY(mIconTranslationY);
                MainBinding rotationBinding = mainActivity.binding;
                if (rotationBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                rotationBinding.btnPressMe.setRotation(mRestRotation);
                MainBinding textBinding = mainActivity.binding;
                if (textBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecorderButton textButton = textBinding.btnPressMe;
                String text = mainActivity.getString(R.string.hold_to_record);
                textButton.setText(text);
                MainBinding textOffBinding = mainActivity.binding;
                if (textOffBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecorderButton textOffButton = textOffBinding.btnPressMe;
                String textOff = mainActivity.getString(R.string.hold_to_record);
                textOffButton.setTextOff(textOff);
                mainActivity.playbackActive = false;
                // The on label changes only when the activity's mode is 0; in any other mode
                // btnPressMe keeps its previous on label, which may still be stop from an earlier
                // switch to playback.
                if (mainActivity.mode == 0) {
                    MainBinding textOnBinding = mainActivity.binding;
                    if (textOnBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecorderButton textOnButton = textOnBinding.btnPressMe;
                    String textOn = mainActivity.getString(R.string.stop_recording);
                    textOnButton.setTextOn(textOn);
                }
                AudioManager audioManager = mainActivity.audioManager;
                if (audioManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                    throw null;
                }
                // The down effect marks the return to record mode.
                audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_DOWN, 1.0f);
            }
        }
        // Store the y-coordinate of the event
        oldEventY.element = motionEvent.getY();

        // Returning true consumes DOWN and UP, so the view's own click handling never sees these
        // events.
        return true;
    }
}
