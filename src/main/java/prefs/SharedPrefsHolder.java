/*
 * Reads the app's settings from the default SharedPreferences and resolves each key from a string
 * resource on every call. It exposes one Editor shared by everyone using this holder. Edits put
 * through that editor, as PurchaseHelper does, build up until apply or commit is called on it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lanterix.megaphone.R;

/** The app's stored settings (the settings screen's default preferences), keyed by the key_* strings. */
public final class SharedPrefsHolder {
    public final Context context;
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public SharedPrefsHolder(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    /**
     * Returns defaultValue when the key is absent. A value stored under the key with another type
     * makes getBoolean throw ClassCastException.
     */
    private boolean flag(int keyId, boolean defaultValue) {
        return sharedPreferences.getBoolean(context.getString(keyId), defaultValue);
    }

    public boolean getAdFree() { return flag(R.string.key_ad_free, false); }

    public boolean getDebugMode() { return flag(R.string.key_debug_mode, false); }

    public boolean isHoldToRecord() { return flag(R.string.key_hold_to_record, false); }

    public boolean isDraggableButtons() { return flag(R.string.key_draggable_buttons, false); }

    public boolean isVolumeKeys() { return flag(R.string.key_volume_keys, false); }

    public boolean isStreaming() { return flag(R.string.key_streaming, false); }

    public boolean isLeftHanded() { return flag(R.string.key_left_handed, false); }

    /**
     * This is the only flag that defaults to true, so tooltips show until the setting is turned
     * off.
     */
    public boolean isShowToolTips() { return flag(R.string.key_show_tooltips, true); }

    /** Slider start value, 0..15. */
    public int getVolume() { return sharedPreferences.getInt(context.getString(R.string.key_volume), 10); }

    /** The stored mode as its string, "0".."7". */
    public String getMode() { return sharedPreferences.getString(context.getString(R.string.key_mode), "0"); }
}
