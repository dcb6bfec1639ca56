/*
 * Applies the flags a purchase grants once Google Play Billing reports its acknowledgement. The
 * billing client calls onAcknowledgePurchaseResponse with the result. Response code 0, the
 * library's OK code, hands the activity, the holder and the purchase to
 * PurchaseHelper.applyPurchase, which writes the flags through the holder's shared editor and
 * applies them.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanterix.megaphone.settings.SettingsActivity;

import prefs.SharedPrefsHolder;
import purchases.PurchaseHelper;

/**
 * Outcome of acknowledging a purchase; kind 0 applies the purchase once the acknowledgement is OK.
 */
public final class PurchaseCallback implements AcknowledgePurchaseResponseListener {
    public final SettingsActivity activity;
    public final SharedPrefsHolder prefs;
    public final Purchase purchase;
    public final int kind;

    public PurchaseCallback(SettingsActivity activity, SharedPrefsHolder prefs, Purchase purchase, int kind) {
        this.activity = activity;
        this.prefs = prefs;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // Any other response code leaves the stored flags unchanged.
        if (result.getResponseCode() == 0) {
            PurchaseHelper.applyPurchase(activity, prefs, purchase);
        }
    }
}
