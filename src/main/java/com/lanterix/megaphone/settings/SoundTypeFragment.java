package com.lanterix.megaphone.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import appcompat.CompatActionBar;

import prefs.PreferenceScreenFragment;

import viewcompat.ViewAccessibility;

import widget.ToolbarWrapper;

/**
 * Preference screen for sound type that sets its own toolbar title while visible.
 */
public final class SoundTypeFragment extends PreferenceScreenFragment {
    @Override
    public final void onCreatePreferences(String str) {
        setPreferencesFromResource(2132017155, str);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        this.called = true;
        // The cast limits this fragment to SettingsActivity; any other host throws
        // ClassCastException.
        CompatActionBar actionBar = ((SettingsActivity) requireActivity()).getCompatActionBar();
        if (actionBar != null) {
            // A different title string from onResume is set here, so the toolbar does not keep
            // this screen's title after it is destroyed.
            String title = getString(2131820901);
            ToolbarWrapper toolbarWrapper = (ToolbarWrapper) actionBar.decorToolbar;
            // The wrapper stores the title even when title display is off.
            toolbarWrapper.titleSet = true;
            toolbarWrapper.title = title;
            // the toolbar only shows the title while title display is enabled
            if ((toolbarWrapper.displayOptions & 8) != 0) {
                Toolbar toolbar = toolbarWrapper.toolbar;
                toolbar.setTitle(title);
                // titleSet was set to true just above, so the accessibility pane title is always
                // updated here.
                if (toolbarWrapper.titleSet) {
                    ViewAccessibility.setAccessibilityPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        this.called = true;
        CompatActionBar actionBar = ((SettingsActivity) requireActivity()).getCompatActionBar();
        if (actionBar != null) {
            // This screen's own title is set each time it resumes.
            String title = getString(2131820859);
            ToolbarWrapper toolbarWrapper = (ToolbarWrapper) actionBar.decorToolbar;
            toolbarWrapper.titleSet = true;
            toolbarWrapper.title = title;
            // the toolbar only shows the title while title display is enabled
            if ((toolbarWrapper.displayOptions & 8) != 0) {
                Toolbar toolbar = toolbarWrapper.toolbar;
                toolbar.setTitle(title);
                if (toolbarWrapper.titleSet) {
                    ViewAccessibility.setAccessibilityPaneTitle(toolbar.getRootView(), title);
                }
            }
        }
    }
}
