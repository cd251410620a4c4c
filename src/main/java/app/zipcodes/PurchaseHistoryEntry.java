package app.zipcodes;

import com.android.billingclient.api.PurchaseHistoryRecord;

import app.monetize.BillingManager;

/**
 * Pairs a purchase history record with the listener that should receive it. The shop's answer to
 * the record's verification decides whether the app is ads-free.
 */
public class PurchaseHistoryEntry implements BillingManager.PurchaseRequest.PurchaseCallback {
    public final PlayBillingClient.PurchaseListener listener;
    public final PurchaseHistoryRecord purchaseRecord;

    public PurchaseHistoryEntry(PlayBillingClient.PurchaseListener listener, PurchaseHistoryRecord purchaseRecord) {
        this.listener = listener;
        this.purchaseRecord = purchaseRecord;
    }

    @Override
    public void onResponse(String response) {
        // Only a purchase the shop knows is answered "OK"; anything else leaves the setting alone.
        if (response.startsWith("OK")) {
            this.listener.client.store.putInt2("ads_free", 1);
        }
    }
}
