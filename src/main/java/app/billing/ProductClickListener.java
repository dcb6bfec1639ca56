package app.billing;

import collect.ReadOnlyCollection;
import collect.ReadOnlyList;

import params.UpdateParams;

import playbilling.BillingConnection;
import playbilling.FlowParams;
import playbilling.ProductInfo;
import playbilling.ProductParams;
import playbilling.ProductParamsCheck;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.internal.ads.dk;
import com.google.android.gms.internal.play_billing.C_2;

import java.util.ArrayList;

/**
 * Launches the purchase flow for a single product, or opens its store listing when no product
 * details were given.
 */
public final class ProductClickListener implements View.OnClickListener {

    public final Context context;
    public final BillingConnection billingClient;
    public final ProductInfo productDetails;

    public ProductClickListener(BillingConnection billingClient, ProductInfo productDetails, Context context) {
        this.productDetails = productDetails;
        this.context = context;
        this.billingClient = billingClient;
    }

    @Override
    public final void onClick(View view) {
        ProductInfo details = productDetails;
        dk paramsBuilder;
        Context context1 = context;
        if (details == null) {
            // No product details: open the store listing instead
            Uri uri = Uri.parse("market://details?id=" + context1.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context1.startActivity(goToMarket, null);
            } catch (ActivityNotFoundException e) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context1.getPackageName()));
                context1.startActivity(myIntent, null);
            }
        } else {
            // In this branch, the context given at construction must be an Activity.
            Activity activity = (Activity) context1;
            dk newParamsBuilder = new dk(10);
            paramsBuilder = newParamsBuilder;
            ((dk) paramsBuilder).g = details;
            // The offer token comes only from getOfferDetails(). Products with subscription offers
            // require it, as the check below enforces.
            if (details.getOfferDetails() != null) {
                String offerToken = details.getOfferDetails().offerToken;
                if (offerToken != null) {
                    paramsBuilder.h_2 = offerToken;
                }
            }
            if (null != details && ((dk) paramsBuilder).g == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            ProductInfo productDetails = (ProductInfo) ((dk) paramsBuilder).g;
            // A product with subscription offers but no offer token throws here, before any flow
            // is launched.
            if (productDetails != null && productDetails.subscriptionOffers != null && ((dk) paramsBuilder).h_2 == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            ReadOnlyCollection singleParams = ReadOnlyList.of(new ProductParams(paramsBuilder));
            ArrayList paramsList = new ArrayList(singleParams);
            // The list is built from exactly one params object, so it always holds one element
            // here.
            boolean hasProducts = paramsList.isEmpty() ? false : true;
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            paramsList.forEach(new ProductParamsCheck());
            FlowParams flowParams = new FlowParams();
            // True only when the first product's identifier is non-empty.
            flowParams.hasIdentifier = hasProducts && !((ProductParams) paramsList.get(0)).product.getIdentifier().isEmpty();
            flowParams.accountId = null;
            flowParams.profileId = null;
            // No old purchase token or replacement mode is set, so this is a new purchase rather
            // than a subscription replacement.
            UpdateParams subscriptionUpdateParams = new UpdateParams();
            subscriptionUpdateParams.oldPurchaseToken = null;
            subscriptionUpdateParams.replacementMode = 0;
            subscriptionUpdateParams.externalTransactionId = null;

            flowParams.updateParams = subscriptionUpdateParams;
            flowParams.extraParams = new ArrayList<>();
            flowParams.alternativeFlow = false;
            flowParams.productParamsList = C_2.n(paramsList);

            if (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) {
                if (!TextUtils.isEmpty(null)) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
            }

            billingClient.launchPurchaseFlow(activity, flowParams);
        }
    }
}
