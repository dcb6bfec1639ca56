package com.lanterix.megaphone.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import app.billing.BillingCallback;

import appcompat.AlertParams;
import appcompat.CompatActionBar;
import appcompat.CompatActivity;
import appcompat.CompatAlertDialog;

import billing.AlertBuilder;
import billing.BillingClientBuilder;
import billing.BillingConnection;

import clicks.ViewClickListener;

import collections.ArrayUtils;

import common.Variant;

import device.DeviceChecks;

import fragments.BaseFragment;
import fragments.FragmentCreator;
import fragments.FragmentRegistry;
import fragments.FragmentTransactionRecord;

import intrinsics.Intrinsics;

import prefs.PreferenceScreenFragment;
import prefs.PreferenceScreenManager;
import prefs.PreferenceStartCallback;

import storage.SharedPrefsHolder;

import widget.ToolbarWrapper;

/**
 * Settings screen that hosts the preference fragments, builds the billing client and handles up
 * navigation.
 */
public final class SettingsActivity extends CompatActivity implements PreferenceStartCallback {
    public static final int $stable = 0;
    public Handler mainHandler;
    public BillingConnection settingsManager;

    public static final class SettingsFragment extends PreferenceScreenFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        public boolean viewCreated;

        @Override
        public final void onCreatePreferences(String str) {
            // The listener registered here is removed in onDestroy, so keep the two paired.
            setPreferencesFromResource(2132017158, str);
            SharedPreferences preferences = this.preferenceManager.preferenceScreen.getSharedPreferences();
            if (preferences != null) {
                preferences.registerOnSharedPreferenceChangeListener(this);
            }
        }

        @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
            Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
            // changes are only handled once the view exists
            if (this.viewCreated) {
                // The vibrate key only warns when it is switched on and the device check fails;
                // its value is left as is.
                boolean isVibrateKey = Intrinsics.areEqual(str, getString(2131820626));
                Preference preference = null;
                if (isVibrateKey) {
                    // The getActivity() check skips the dialog while the fragment is detached,
                    // since requireContext() would throw then.
                    if (sharedPreferences.getBoolean(str, false) && getActivity() != null && !DeviceChecks.isSupported(requireContext())) {
                        Context context = requireContext();
                        String title = getString(2131820575);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = getString(2131820576);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        AlertBuilder alertBuilder = new AlertBuilder(context);
                        AlertParams params = (AlertParams) alertBuilder.params;
                        params.message = message;
                        params.title = title;
                        params.iconId = 2131230885;
                        CompatAlertDialog dialog = alertBuilder.create();
                        dialog.show();
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(null, 2);
                        }
                    }
                } else {
                    // Any other key that is premium is warned about and switched back off while
                    // the subscription flag is false or missing.
                    String[] stringArray = getResources().getStringArray(2130903048);
                    Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
                    if (ArrayUtils.contains(stringArray, str) && !sharedPreferences.getBoolean(getString(2131820644), false)) {
                        Context context = requireContext();
                        String title = getString(2131820905);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = getString(2131820906);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        AlertBuilder alertBuilder = new AlertBuilder(context);
                        AlertParams params = (AlertParams) alertBuilder.params;
                        params.message = message;
                        params.title = title;
                        params.iconId = 2131230989;
                        CompatAlertDialog dialog = alertBuilder.create();
                        dialog.show();
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(null, 2);
                        }
                        // switch the premium option back off
                        String prefKey = String.valueOf(str);
                        PreferenceScreenManager manager = this.preferenceManager;
                        if (manager != null) {
                            PreferenceGroup screen = manager.preferenceScreen;
                            if (screen != null) {
                                preference = screen.findPreference(prefKey);
                            }
                        }
                        // Every premium key must be a SwitchPreference, or this cast throws
                        // ClassCastException.
                        TwoStatePreference switchPreference = (SwitchPreference) preference;
                        if (switchPreference != null) {
                            switchPreference.setChecked(false);
                        }
                    }
                }
            }
        }

        @Override
        public final void onDestroy() {
            this.called = true;
            SharedPreferences preferences = this.preferenceManager.preferenceScreen.getSharedPreferences();
            if (preferences != null) {
                preferences.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle bundle) {
            Intrinsics.checkNotNullParameter(view, "view");
            super.onViewCreated(view, bundle);
            // Preference changes arriving before this point are ignored.
            this.viewCreated = true;
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation finishes the whole activity instead of popping a fragment off the back
        // stack.
        finish();
        return true;
    }

    /**
     * Opens the fragment named by the preference in the same container onCreate uses, passes the
     * preference extras as arguments and pushes it on the back stack.
     */
    public final void showPreferenceFragment(PreferenceScreenFragment caller, Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "pref");
        Bundle extras = preference.getExtras();
        Intrinsics.checkNotNullExpressionValue(extras, "getExtras(...)");
        String fragmentName = preference.getFragment();
        BaseFragment fragment;
        if (fragmentName != null) {
            FragmentCreator creator = getSupportFragments().getFragmentCreator();
            getClassLoader();
            fragment = creator.create(fragmentName);
        } else {
            fragment = null;
        }
        // A preference with no fragment name, or a name that yields no fragment, does nothing.
        if (fragment != null) {
            fragment.setArguments(extras);
            FragmentRegistry registry = getSupportFragments();
            registry.getClass();
            FragmentTransactionRecord transaction = new FragmentTransactionRecord(registry);
            transaction.addOperation(2131296716, fragment, null, 2);
            // A transaction that forbids the back stack throws here before anything is committed.
            if (!transaction.allowAddToBackStack) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.addToBackStack = true;
            transaction.backStackName = null;
            transaction.commit(false);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492999);
        // Only on first creation; after recreation the restored fragment is already in the
        // container, so adding it again would duplicate it.
        if (bundle == null) {
            FragmentRegistry registry = getSupportFragments();
            registry.getClass();
            FragmentTransactionRecord transaction = new FragmentTransactionRecord(registry);
            transaction.addOperation(2131296716, new SettingsFragment(), null, 2);
            transaction.commit(false);
        }
        CompatActionBar actionBar = getCompatActionBar();
        if (actionBar != null) {
            ToolbarWrapper toolbarWrapper = (ToolbarWrapper) actionBar.decorToolbar;
            // show the home icon
            toolbarWrapper.setDisplayOptions(2 | toolbarWrapper.displayOptions & ~2);
        }
        CompatActionBar homeActionBar = getCompatActionBar();
        if (homeActionBar != null) {
            ToolbarWrapper homeToolbarWrapper = (ToolbarWrapper) homeActionBar.decorToolbar;
            int displayOptions = homeToolbarWrapper.displayOptions;
            homeActionBar.displayHomeAsUpSet = true;
            // show the up arrow
            homeToolbarWrapper.setDisplayOptions(displayOptions & ~4 | 4);
        }
        SharedPrefsHolder sharedPrefsHolder = new SharedPrefsHolder((Context) this);
        // The main-thread handler is created before the billing client is built.
        this.mainHandler = new Handler(Looper.getMainLooper());
        BillingClientBuilder builder = new BillingClientBuilder(this);
        builder.purchaseOptions = new Variant(7);
        // Purchase updates go to a callback that holds this activity and the shared preferences
        // holder.
        builder.purchasesListener = new BillingCallback(this, sharedPrefsHolder);
        this.settingsManager = builder.build();
        ((Button) findViewById(2131296372)).setOnClickListener(new ViewClickListener(this, 5));
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Any other item gets the default handling; this one acts like a back press and is
        // reported as handled.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
