/*
 * Robolectric tests that open SettingsActivity, click its preferences and check stored values,
 * warning dialogs, list dialogs and back navigation, ending with MainActivity reading a value
 * picked here. start sets up the activity, and screen fetches whichever preference fragment is
 * shown at that moment, so it follows openSoundTypes and home. The helpers idle the main looper
 * after acting, so posted dialogs and fragment changes happen before the assertions. shown reads
 * the latest dialog back as "title|message" for comparison with text.
 */
package com.lanterix.megaphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.ScrollListener;
import com.lanterix.megaphone.settings.CustomListPreference;
import com.lanterix.megaphone.settings.SettingsActivity;
import com.lanterix.megaphone.settings.SoundTypeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created per test instance; prefs is the default SharedPreferences, the same store
     * MainActivity reads in the last test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private SettingsActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private PreferenceFragmentCompat screen() {
        // Returns the fragment held under this id when called, so after openSoundTypes or home it
        // yields the newly shown fragment.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(2131296716);
    }

    private static void idle() {
        // Runs only tasks already due, unlike the one-second idle in MainScreenTest.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String key) {
        // findPreference gives null for an unknown key, which throws here; the idle lets a dialog
        // or fragment change posted by the click take place.
        screen().findPreference(key).performClick();
        idle();
    }

    private void openSoundTypes() {
        PreferenceScreen s = screen().getPreferenceScreen();
        for (int i = 0; i < s.getPreferenceCount(); i++) {
            Preference p = s.getPreference(i);
            // Clicks every top-level preference whose fragment is SoundTypeFragment; if none
            // matches, nothing opens and screen() stays on the root.
            if (SoundTypeFragment.class.getName().equals(p.getFragment())) p.performClick();
        }
        idle();
    }

    private void home() {
        // The shadow delivers the up item as an options item selection, as the action bar's up
        // arrow would.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    /** The latest dialog's title and message; the message must be italic. */
    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(android.R.id.message);
        // Fails any caller whose message is not italic; a missing dialog or message view throws
        // NullPointerException.
        assertEquals(Typeface.ITALIC, msg.getTypefaceStyle());
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + "|" + msg.getText();
    }

    private String text(int title, int msg) {
        return app.getString(title) + "|" + app.getString(msg);
    }

    @Test
    public void rootPreferencesShownAndUpFinishes() {
        start();
        assertTrue(screen() instanceof SettingsActivity.SettingsFragment);
        assertTrue(screen().getListView().getAdapter().getItemCount() > 0);
        assertNotNull(screen().findPreference("vibrate"));
        // At the root, navigating up reports success and finishes the activity.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibrateWarnsOnlyWithoutVibrator() {
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(false);
        start();
        click("vibrate");
        assertEquals(text(2131820575, 2131820576), shown());
        Dialog warning = ShadowDialog.getLatestDialog();
        // With a vibrator present, two more clicks end with vibrate true and no new dialog.
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(true);
        click("vibrate");
        click("vibrate");
        assertTrue(prefs.getBoolean("vibrate", false));
        assertSame(warning, ShadowDialog.getLatestDialog());
    }

    @Test
    public void premiumOptionsLockedWithoutSubscription() {
        start();
        // Without subscription, streaming shows the locked warning and stays off both in prefs and
        // in the switch.
        click("streaming");
        assertEquals(text(2131820905, 2131820906), shown());
        assertFalse(prefs.getBoolean("streaming", true));
        assertFalse(((TwoStatePreference) screen().findPreference("streaming")).isChecked());
        openSoundTypes();
        click("pref_green");
        assertEquals(text(2131820905, 2131820906), shown());
        // No AlertDialog was created, so the pref_green list did not open behind the warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // subscription is read at click time, so setting it now unlocks pref_green and, after
        // going back, streaming without another dialog.
        prefs.edit().putBoolean("subscription", true).commit();
        click("pref_green");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        home();
        Dialog last = ShadowDialog.getLatestDialog();
        click("streaming");
        assertTrue(prefs.getBoolean("streaming", false));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void soundTypesOnBackStackAndHomeReturns() {
        start();
        openSoundTypes();
        assertTrue(screen() instanceof SoundTypeFragment);
        // Sound types sits on the back stack with its own title; the first home pops back to the
        // root title without finishing, the second finishes.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(app.getString(2131820859), activity.getSupportActionBar().getTitle());
        home();
        assertTrue(screen() instanceof SettingsActivity.SettingsFragment);
        assertEquals(app.getString(2131820901), activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
        home();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listDialogsStoreEntryValuesTheMainScreenUses() {
        // Stored in advance to check that OK without a pick keeps it.
        prefs.edit().putString("pref_blue", "6").commit();
        start();
        click("tones");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping an item in the tones list stores its value at once and closes the dialog.
        shadowOf(d).clickOnItem(5);
        assertEquals("5", prefs.getString("tones", null));
        assertFalse(d.isShowing());

        openSoundTypes();
        click("pref_orange");
        d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(3);
        // After a tap pref_orange still reads "0" and the tapped sound previews; only OK stores
        // the tapped item's value "3".
        assertEquals("0", prefs.getString("pref_orange", null));
        CustomListPreference orange = screen().findPreference("pref_orange");
        // Reporting and_7 as loaded lets the preview play on the preference's own player.
        shadowOf(orange.audioPlayer.soundPool).notifyResourceLoaded(R.raw.and_7, true);
        assertTrue(shadowOf(orange.audioPlayer.soundPool).wasResourcePlayed(R.raw.and_7));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3", prefs.getString("pref_orange", null));
        assertFalse(d.isShowing());

        click("pref_orange");
        d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(6);
        // Cancel after tapping item 6 keeps "3".
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("3", prefs.getString("pref_orange", null));
        // OK with no tap keeps the stored value, and the cancelled pick is not committed later.
        for (String key : new String[] {"pref_orange", "pref_blue"}) {
            click(key);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
        assertEquals("3", prefs.getString("pref_orange", null));
        assertEquals("6", prefs.getString("pref_blue", null));

        prefs.edit().putBoolean("show_tooltips", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.binding.recyclerDevices;
        // scrollToPosition jumps without a scroll state change, so the listener's idle callback is
        // called by hand to select the mode.
        categories.scrollToPosition(2);
        idle();
        new ScrollListener(main, 0).onScrollStateChanged(categories, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, main.mode);
        // Mode 2 reads pref_orange, so the "3" stored above becomes index 3.
        assertEquals(3, main.getSelectedIndex());
    }
}
