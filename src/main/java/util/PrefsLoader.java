/*
 * Copies every stored setting into MainActivity's setters and fields in one pass. The stored mode
 * string is parsed to an int, so "3" gives mode 3, and a non-numeric string throws
 * NumberFormatException.
 */
package util;

import com.lanterix.megaphone.MainActivity;

import prefs.SharedPrefsHolder;

/** Applies the stored preferences to the activity, as MainActivity.onCreate does. */
public final class PrefsLoader {
    private PrefsLoader() {}

    public static void load(MainActivity activity, SharedPrefsHolder preferences) {
        activity.setAdFree(preferences.getAdFree());
        activity.setHoldToRecord(preferences.isHoldToRecord());
        activity.setDraggableButtons(preferences.isDraggableButtons());
        activity.setVolumeKeysEnabled(preferences.isVolumeKeys());
        activity.setStreamingEnabled(preferences.isStreaming());
        activity.sliderValue = preferences.getVolume();
        activity.mode = Integer.parseInt(preferences.getMode());
    }
}
