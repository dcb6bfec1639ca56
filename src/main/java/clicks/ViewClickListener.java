/*
 * Connects the activity's billing client on every click. Once setup succeeds, it starts two
 * independent chains: the subscription and in-app purchase queries, whose combined list goes to
 * BillingCallback.onPurchasesRestored, and the product details query, whose answer drives
 * ProductClickListener. A failed setup skips both chains and goes straight to ProductClickListener
 * with no details. Billing callbacks reach the UI only through showProduct, which posts to the
 * main handler.
 */
package clicks;

import android.view.View;

import app.billing.BillingCallback;
import app.billing.ProductClickListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lanterix.megaphone.R;
import com.lanterix.megaphone.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.SharedPrefsHolder;

/**
 * Click handler of the settings screen; kind 5 (the billing button) connects the billing client,
 * restores the purchases and offers the subscription, or opens the store listing when billing is
 * unavailable.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public ViewClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(final View view) {
        final BillingClient client = activity.settingsManager;
        final BillingCallback restore = new BillingCallback(activity, new SharedPrefsHolder(activity));
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult setup) {
                // Any setup code other than OK counts as billing being unavailable.
                if (setup.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showProduct(view, null);
                    return;
                }
                // Restore clears both flags first, so it gets subscriptions and in-app purchases at once.
                client.queryPurchasesAsync(purchases(BillingClient.ProductType.SUBS), (subsResult, subs) ->
                        client.queryPurchasesAsync(purchases(BillingClient.ProductType.INAPP), (result, inApp) -> {
                            // This runs only after both queries have answered, with the
                            // subscriptions first in the list. If the subscription query returned
                            // 0, the in-app result is passed on; otherwise the subscription
                            // failure is passed, so a failed first query is never masked by a
                            // successful second one.
                            List<Purchase> all = new ArrayList<>(subs);
                            all.addAll(inApp);
                            restore.onPurchasesRestored(subsResult.getResponseCode() == 0 ? result : subsResult, all);
                        }));
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(activity.getString(R.string.product_subscription))
                        .setProductType(BillingClient.ProductType.SUBS).build();
                // This query runs alongside the purchase queries, not after them. A failure and an
                // OK result with an empty list both lead to null details.
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                        (result, details) -> showProduct(view, result.getResponseCode() == 0 && !details.isEmpty() ? details.get(0) : null));
            }

            // Nothing reconnects here; the next click calls startConnection again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static QueryPurchasesParams purchases(String type) {
        return QueryPurchasesParams.newBuilder().setProductType(type).build();
    }

    /** Runs the purchase flow (or, without details, opens the store listing) on the main thread. */
    private void showProduct(View view, ProductDetails details) {
        activity.mainHandler.post(() -> new ProductClickListener(activity.settingsManager, details, activity).onClick(view));
    }
}
