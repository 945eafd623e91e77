// Stand-in for Google Play in-app billing: every purchase answers unpaid unless test code has set it paid.
package com.android.vending.billing;

import android.app.Activity;

import java.util.UUID;

public class BillingService {

    public interface PurchaseListener {
        /** receipt (the purchase data) and signature are null when the purchase was not paid. */
        void onPurchaseFinished(String sku, boolean paid, String receipt, String signature);
    }

    private static boolean paid;

    /** Test code only: whether the purchases that follow are paid. */
    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }

    /** Buys sku and tells listener the outcome. Without a store, the stand-in cannot sign the receipt. */
    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        if (!paid) {
            listener.onPurchaseFinished(sku, false, null, null);
            return;
        }
        String receipt = "{\"packageName\":\"" + activity.getPackageName() + "\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}";
        listener.onPurchaseFinished(sku, true, receipt, "");
    }
}
