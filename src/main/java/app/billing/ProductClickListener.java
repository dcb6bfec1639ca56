/*
 * Starts a purchase when a product view is clicked. With product details it launches the billing
 * flow for that single product. Without them it opens the app's store listing, and it falls back
 * from the market URI to the web URL when no app handles the first.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Collections;

public final class ProductClickListener implements View.OnClickListener {

    /**
     * Starts the store intents and, when cast to Activity, launches billing, so it must be an
     * Activity whenever details are present.
     */
    public final Context context;
    public final BillingClient billingClient;
    /**
     * A null value selects the store-listing path instead of billing.
     */
    public final ProductDetails productDetails;

    public ProductClickListener(BillingClient billingClient, ProductDetails productDetails, Context context) {
        this.productDetails = productDetails;
        this.context = context;
        this.billingClient = billingClient;
    }

    @Override
    public final void onClick(View view) {
        ProductDetails details = productDetails;
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder;
        if (details == null) {
            // No product details: open the store listing instead
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // A market URI needs an app that can handle it; if none is found,
                // ActivityNotFoundException sends control to the https listing.
                context.startActivity(goToMarket, null);
            } catch (ActivityNotFoundException e) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(myIntent, null);
            }
        } else {
            Activity activity = (Activity) context;
            paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
            // The offer token comes only from the first subscription offer. Products with
            // subscription offers require it, as build() enforces.
            if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
                if (offerToken != null) {
                    paramsBuilder.setOfferToken(offerToken);
                }
            }
            // Wraps the one product's params in a singleton list and ignores the returned result;
            // purchase outcomes reach the client's purchases-updated listener instead.
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(paramsBuilder.build())).build());
        }
    }
}
