/*
 * Hosts the settings screens. onCreate places a SettingsFragment in the settings container, turns
 * on the up arrow, builds a billing client whose purchase updates go to BillingCallback with a
 * SharedPrefsHolder, and wires the billing button to ViewClickListener. SettingsFragment loads
 * root_preferences and listens to its shared preferences from onCreatePreferences until onDestroy,
 * acting only once its view is created. Turning vibration on for an unsupported device shows a
 * notice, and turning on a premium key without the stored flag shows a warning and switches that
 * key back off. A preference that names a fragment opens it in the same container, with a
 * back-stack entry.
 */
package com.lanterix.megaphone.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import app.billing.BillingCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanterix.megaphone.R;

import clicks.ViewClickListener;

import device.DeviceChecks;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import prefs.SharedPrefsHolder;

public final class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    public static final int $stable = 0;
    /**
     * Main-thread handler, assigned in onCreate and null before that.
     */
    public Handler mainHandler;
    /**
     * Built in onCreate; no connection is started anywhere in this class.
     */
    public BillingClient settingsManager;

    public static final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Set once in onViewCreated and never cleared, so it stays true even after the view is
         * destroyed and before onDestroy runs.
         */
        public boolean viewCreated;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // The registration here is paired with the unregister call in onDestroy. Writes made
            // by the fragment itself, such as setChecked below, are delivered to this listener
            // too.
            SharedPreferences preferences = getPreferenceScreen().getSharedPreferences();
            if (preferences != null) {
                preferences.registerOnSharedPreferenceChangeListener(this);
            }
        }

        @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
            Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
            // changes are only handled once the view exists
            if (this.viewCreated) {
                // A null key, which clear() reports on newer Android versions, matches neither the
                // vibrate key nor any premium key, so nothing happens.
                boolean isVibrateKey = Intrinsics.areEqual(str, getString(R.string.key_vibrate));
                Preference preference = null;
                if (isVibrateKey) {
                    // The notice appears only when the new value is true, the fragment has an
                    // activity and DeviceChecks reports no support. The stored value stays on.
                    if (sharedPreferences.getBoolean(str, false) && getActivity() != null && !DeviceChecks.isSupported(requireContext())) {
                        Context context = requireContext();
                        String title = getString(R.string.vibrate_unsupported_title);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = getString(R.string.vibrate_unsupported_msg);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message).setIcon(R.drawable.ic_vibration).create();
                        dialog.show();
                        // The message view exists only after show(), so the styling must follow
                        // it.
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(null, Typeface.ITALIC);
                        }
                    }
                } else {
                    // This is the same string-array resource and flag key that
                    // CustomListPreference checks on click. A missing flag reads as false, which
                    // counts as not subscribed.
                    String[] stringArray = getResources().getStringArray(2130903048);
                    Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
                    if (ArraysKt.contains(stringArray, str) && !sharedPreferences.getBoolean(getString(2131820644), false)) {
                        Context context = requireContext();
                        String title = getString(R.string.premium_title);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = getString(R.string.premium_msg);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setTitle(title).setMessage(message).setIcon(R.drawable.ic_premium).create();
                        dialog.show();
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setTypeface(null, Typeface.ITALIC);
                        }
                        // switch the premium option back off
                        String prefKey = String.valueOf(str);
                        PreferenceManager manager = getPreferenceManager();
                        if (manager != null) {
                            PreferenceGroup screen = manager.getPreferenceScreen();
                            if (screen != null) {
                                // findPreference returns null when the key is not on the current
                                // screen, and the switch is then left alone.
                                preference = screen.findPreference(prefKey);
                            }
                        }
                        // The cast assumes each premium key belongs to a SwitchPreference; any
                        // other preference type found under that key throws ClassCastException.
                        TwoStatePreference switchPreference = (SwitchPreference) preference;
                        if (switchPreference != null) {
                            // Unchecking persists false, which calls onSharedPreferenceChanged
                            // again for the same key.
                            switchPreference.setChecked(false);
                        }
                    }
                }
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Stops the change callbacks once the fragment is destroyed.
            SharedPreferences preferences = getPreferenceScreen().getSharedPreferences();
            if (preferences != null) {
                preferences.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle bundle) {
            Intrinsics.checkNotNullParameter(view, "view");
            super.onViewCreated(view, bundle);
            // This runs after super.onViewCreated, and from this point change events are acted on.
            this.viewCreated = true;
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up closes the whole activity, unlike the home item in onOptionsItemSelected, which goes
        // through onBackPressed.
        finish();
        return true;
    }

    /**
     * Called when a preference with a fragment class name is clicked. The fragment is created
     * through the manager's FragmentFactory, gets the preference extras as arguments, and replaces
     * the current screen, so Back returns to it.
     */
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "pref");
        Bundle extras = preference.getExtras();
        Intrinsics.checkNotNullExpressionValue(extras, "getExtras(...)");
        String fragmentName = preference.getFragment();
        Fragment fragment;
        if (fragmentName != null) {
            FragmentFactory creator = getSupportFragmentManager().getFragmentFactory();
            fragment = creator.instantiate(getClassLoader(), fragmentName);
        } else {
            // With no fragment name nothing opens, yet true is still returned, so the library does
            // no handling of its own either.
            fragment = null;
        }
        if (fragment != null) {
            fragment.setArguments(extras);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings_container, fragment);
            // A transaction that forbids the back stack throws before anything is committed.
            if (!transaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.addToBackStack(null);
            transaction.commit();
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        // This runs only on first creation; after recreation the fragment manager restores the
        // existing SettingsFragment, and adding one here would leave two.
        if (bundle == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings_container, new SettingsFragment());
            transaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // show the home icon
            actionBar.setDisplayShowHomeEnabled(true);
        }
        ActionBar homeActionBar = getSupportActionBar();
        if (homeActionBar != null) {
            // show the up arrow
            homeActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The holder is handed to BillingCallback, which receives purchase updates from the client
        // built below.
        SharedPrefsHolder sharedPrefsHolder = new SharedPrefsHolder(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The billing library refuses to build a client unless pending purchases are enabled, here
        // for one-time products.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        builder.setListener(new BillingCallback(this, sharedPrefsHolder));
        this.settingsManager = builder.build();
        // Must follow setContentView, which supplies btn_billing; before it, findViewById would
        // return null and this call would throw.
        findViewById(R.id.btn_billing).setOnClickListener(new ViewClickListener(this, 5));
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the home item is handled here. onBackPressed first pops an open sub-screen off the
        // back stack and finishes the activity only when none is left.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
