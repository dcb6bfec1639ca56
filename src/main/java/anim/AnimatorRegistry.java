/*
 * Runs the looping animations shown while recording: groupSiren rocks between -20 and 20 degrees
 * and imgPlaying pulses between scale 1 and 1.3. Every animator goes into the shared static list
 * before it starts, so stopRecording can end them all through it, and the next start ends the
 * previous pair first.
 */
package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import databinding.MainBinding;

import java.util.ArrayList;

/** The siren animation; keeps the animators it started so stopRecording can end them. */
public final class AnimatorRegistry {
    public static final ArrayList<Animator> animators = new ArrayList<>();

    private AnimatorRegistry() {}

    /** Ends and drops the animators of a previous start, then swings the siren and pulses the play indicator until ended. */
    public static void startJazzHandsAnimation(MainBinding binding) {
        for (Animator animator : animators) animator.end();
        animators.clear();
        loop(ObjectAnimator.ofFloat(binding.groupSiren, View.ROTATION, -20f, 20f));
        loop(ObjectAnimator.ofPropertyValuesHolder(binding.imgPlaying,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f)));
    }

    /**
     * Each leg lasts 300 ms and REVERSE plays it back again, so one full swing or pulse takes 600
     * ms and repeats until end() is called.
     */
    private static void loop(ObjectAnimator animator) {
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animators.add(animator);
        animator.start();
    }
}
