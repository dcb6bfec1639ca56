/*
 * Turns a purchase into stored entitlements. Each product id is compared with the subscription and
 * ad-free product strings, a match sets its key to true, and one apply saves the edits. Unknown
 * products set nothing, and nothing here ever clears a flag.
 */
package purchases;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.lanterix.megaphone.R;

import prefs.SharedPrefsHolder;

/**
 * Stores the flag each purchased product grants.
 */
public final class PurchaseHelper {

    public static void applyPurchase(Context context, SharedPrefsHolder prefs, Purchase purchase) {
        for (String product : purchase.getProducts()) {
            if (product.equals(context.getString(R.string.product_subscription))) {
                prefs.editor.putBoolean(context.getString(R.string.key_subscription), true);
            } else if (product.equals(context.getString(R.string.product_ad_free))) {
                prefs.editor.putBoolean(context.getString(R.string.key_ad_free), true);
            }
        }
        prefs.editor.apply();
    }
}
