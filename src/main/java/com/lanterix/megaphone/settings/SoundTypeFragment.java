package com.lanterix.megaphone.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;

import com.lanterix.megaphone.R;

/**
 * Preference screen for sound type that sets its own toolbar title while visible.
 */
public final class SoundTypeFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.sound_type_preferences, rootKey);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The cast limits this fragment to SettingsActivity; any other host throws
        // ClassCastException.
        ActionBar actionBar = ((SettingsActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // A different title string from onResume is set here, so the toolbar does not keep
            // this screen's title after it is destroyed.
            String title = getString(R.string.title_settings);
            // The wrapper stores the title even when title display is off.
            // the toolbar only shows the title while title display is enabled
            actionBar.setTitle(title);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActionBar actionBar = ((SettingsActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // This screen's own title is set each time it resumes.
            String title = getString(R.string.title_sound_type);
            // the toolbar only shows the title while title display is enabled
            actionBar.setTitle(title);
        }
    }
}
