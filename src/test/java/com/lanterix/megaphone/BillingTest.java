/*
 * Checks how purchase results from the billing library turn into the ad_free and subscription
 * preferences, and what the settings screen's billing button launches. Purchases are built from
 * the JSON form the library parses. flags reads both preferences as one "adFree,subscription"
 * string. registered finds, by reflection, the listener the app gave its billing client. JUnit
 * creates a new instance per test, so each test gets a freshly built settings activity and the
 * same default preferences.
 */
package com.lanterix.megaphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import app.billing.BillingCallback;
import app.billing.PurchaseCallback;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanterix.megaphone.settings.SettingsActivity;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.SharedPrefsHolder;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** A purchase as Play hands it over; state 4 is pending. */
    private static Purchase purchase(int state, boolean acknowledged, String... products) throws Exception {
        // Only state, the acknowledged flag and the product ids vary; token and signature are
        // fixed.
        return new Purchase(new JSONObject().put("productIds", new JSONArray(Arrays.asList(products)))
                .put("purchaseState", state).put("acknowledged", acknowledged).put("purchaseToken", "tok").toString(), "sig");
    }

    private String flags() {
        // For example "true,false" means ad-free without a subscription.
        return prefs.getBoolean("ad_free", false) + "," + prefs.getBoolean("subscription", false);
    }

    /** The purchases listener the app registered in its client (held one level down, in the client's own classes). */
    private static PurchasesUpdatedListener registered(Object client) throws Exception {
        // A two-level reflective search: first a field of the given object holding a
        // billing-library object, then a field of that object holding a PurchasesUpdatedListener.
        // It returns null when none is found, which makes the caller's instanceof check fail.
        for (Field f : client.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object o = f.get(client);
            // Skips nulls and objects outside the billing library so that unrelated fields are not
            // searched.
            if (o == null || !o.getClass().getName().startsWith("com.android.billingclient")) continue;
            for (Field g : o.getClass().getDeclaredFields()) {
                g.setAccessible(true);
                if (g.get(o) instanceof PurchasesUpdatedListener) return (PurchasesUpdatedListener) g.get(o);
            }
        }
        return null;
    }

    @Test
    public void purchaseUpdatesReachBillingCallbackAndNewPurchasesAreAcknowledged() throws Exception {
        PurchasesUpdatedListener listener = registered(activity.settingsManager);
        assertTrue(listener instanceof BillingCallback);
        // State 1 and not acknowledged: a fresh purchase that still needs acknowledging.
        Purchase fresh = purchase(1, false, "ad_free");
        // The real client is not connected: it answers SERVICE_DISCONNECTED and nothing is applied.
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(fresh));
        assertEquals("false,false", flags());
        // Without a client, only a purchase that needs acknowledging reaches it.
        activity.settingsManager = null;
        // The pending and the already acknowledged purchase pass without touching the null client.
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(purchase(4, false, "ad_free"), purchase(1, true, "ad_free")));
        // A non-OK code is ignored even for the fresh purchase, so no exception here.
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), Arrays.asList(fresh));
        assertThrows(NullPointerException.class, () -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(fresh)));
    }

    @Test
    public void billingButtonWithoutPlayStoreOpensStoreListing() {
        // The billing button is reached by its numeric view id; with no store app resolving, the
        // click still records the market-scheme intent.
        activity.findViewById(2131296372).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lanterix.megaphone", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checks on, startActivity throws when nothing matches the intent. Once a browser is
        // registered for https, the second click falls back to the web store listing.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity only matches filters that carry CATEGORY_DEFAULT.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        activity.findViewById(2131296372).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.lanterix.megaphone",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void acknowledgedPurchaseAppliesItsFlagsWhichTakeEffect() throws Exception {
        Purchase both = purchase(1, false, "premium_subscription", "ad_free");
        SharedPrefsHolder holder = new SharedPrefsHolder(activity);
        // An acknowledge response of ERROR changes nothing; only OK applies the flags of both
        // products.
        new PurchaseCallback(activity, holder, both, 0).onAcknowledgePurchaseResponse(result(BillingResponseCode.ERROR));
        assertEquals("false,false", flags());
        new PurchaseCallback(activity, holder, both, 0).onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        assertEquals("true,true", flags());

        InterstitialAd.failWith = null;
        prefs.edit().putBoolean("show_tooltips", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With both flags set, the main screen adds no ad view to its container and keeps no
        // interstitial.
        assertEquals(0, main.binding.adViewContainer.getChildCount());
        assertNull(main.interstitialAd);
    }

    @Test
    public void restoreClearsFlagsThenReappliesAcknowledgedPurchases() throws Exception {
        prefs.edit().putBoolean("ad_free", true).putBoolean("subscription", true).commit();
        BillingCallback restore = new BillingCallback(activity, new SharedPrefsHolder(activity));
        List<Purchase> owned = Arrays.asList(purchase(1, true, "ad_free"), purchase(1, false, "premium_subscription"));
        // A failed restore leaves the stored flags as they were.
        restore.onPurchasesRestored(result(BillingResponseCode.SERVICE_UNAVAILABLE), owned);
        assertEquals("true,true", flags());
        restore.onPurchasesRestored(result(BillingResponseCode.OK), owned);
        // An OK restore clears both flags and then sets only those of acknowledged purchases, so
        // the unacknowledged subscription leaves subscription false.
        assertEquals("true,false", flags());
    }
}
