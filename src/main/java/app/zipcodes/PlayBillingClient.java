/*
 * Connects to the billing service at construction, listing ads_free as the only subscription and
 * no one-time products. When a purchase succeeds it sets ads_free to 1 in its own preference
 * store, then registers the purchase with the server on a new thread.
 */
package app.zipcodes;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import app.monetize.BillingManager;
import app.monetize.CatalogCallback;
import app.monetize.PreferenceStore;

import app.network.PurchaseQuery;

import java.util.ArrayList;

public class PlayBillingClient extends BillingManager {
    public PreferenceStore store;
    public String userId;

    public PlayBillingClient(String key, Context context, final String userId, boolean canPurchase) {
        super(key, context, canPurchase);
        this.userId = userId;
        // A separate preference store for the same user, not the shared one from AppUtils.
        this.store = new PreferenceStore(context, userId, null);
        this.purchaseEventSink = new PurchaseListener(this);

        ArrayList<String> subscriptions = new ArrayList<String>();
        subscriptions.add("ads_free");

        ArrayList<String> purchases = new ArrayList<String>();

        // The callback is notified with the setup result once the billing service connection is attempted
        this.billingClient.startConnection(new CatalogCallback(this, purchases, subscriptions));
    }

    public static class PurchaseListener implements PurchaseEventSink {
        public final PlayBillingClient client;

        public PurchaseListener(PlayBillingClient client) {
            this.client = client;
        }

        @Override
        public void onPurchaseUpdated(int responseCode, Purchase purchase) {
            // Only response code 1 sets the flag and starts registration; other codes change
            // nothing.
            if (responseCode == 1) {
                this.client.store.putInt2("ads_free", 1);
                PurchaseRegistration purchaseRegistration = new PurchaseRegistration(purchase, this.client.userId);
                // The server call runs on its own thread, with no response callback.
                new Thread(new PurchaseQuery(purchaseRegistration, null)).start();
            }
        }

        public String getUserId() {
            return this.client.userId;
        }
    }

    public String getLocalizedString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
