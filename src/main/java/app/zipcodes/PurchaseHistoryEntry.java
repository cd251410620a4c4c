package app.zipcodes;

import com.android.billingclient.api.PurchaseHistoryRecord;

import app.monetize.BillingManager;

/**
 * Pairs a purchase history record with the listener that should receive it. It holds both
 * references and has no behavior of its own.
 */
public class PurchaseHistoryEntry implements BillingManager.PurchaseRequest.PurchaseCallback {
    public final PlayBillingClient.PurchaseListener listener;
    public final PurchaseHistoryRecord purchaseRecord;

    public PurchaseHistoryEntry(PlayBillingClient.PurchaseListener listener, PurchaseHistoryRecord purchaseRecord) {
        this.listener = listener;
        this.purchaseRecord = purchaseRecord;
    }
}
