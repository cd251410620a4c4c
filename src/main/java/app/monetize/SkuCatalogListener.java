/*
 * Handles the catalog answer for one SKU type: each SkuDetails is logged and stored in the
 * manager's skuDetailsMap, and then a purchase history query for the same type is always started,
 * even after a failed answer. Each history record becomes a PurchaseVerification request run on
 * its own new thread through PurchaseQuery, with a PurchaseHistoryEntry tied to the manager's
 * PlayBillingClient.PurchaseListener.
 */
package app.monetize;

import android.util.Log;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;

import app.network.PurchaseQuery;
import app.zipcodes.PlayBillingClient;
import app.zipcodes.PurchaseHistoryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;

import u1.n_2;
import u1.q_2;

public class SkuCatalogListener implements u1.k_2 {

    public final BillingManager manager;
    public final String skuType;

    public SkuCatalogListener(BillingManager manager, String skuType) {
        this.manager = manager;
        this.skuType = skuType;
    }

    // Receiving catalog with final, billable price tags
    @Override
    public void a(u1.g_2 billingResult, List<SkuDetails> skuDetailsList) {
        this.manager.log("Catalog for SKU type " + this.skuType + ":");
        // A failure only logs billingResult.b; entries already in the map stay.
        if (billingResult.a == 0 && skuDetailsList != null) {
            // Process the result.
            for (SkuDetails details : skuDetailsList) {
                this.manager.log(String.format("*** SKU %s, price %s/%s, trial %s",
                        details.b(),
                        details.a(),
                        details.b.optString("subscriptionPeriod"),
                        details.b.optString("freeTrialPeriod")
                ));
                // The key is the same details.b() value logged as the SKU above.
                this.manager.skuDetailsMap.put(details.b(), details);
            }
        } else {
            this.manager.log(">>> ERROR: " + billingResult.b);
        }

        // after the catalog, query the purchase history of the same SKU type

        u1.c_2 billingClient = this.manager.billingClient;
        String type = skuType;
        u1.i_2 purchaseHistoryResponseListener = new u1.i_2() {
            @Override
            public void a(u1.g_2 billingResult, List<PurchaseHistoryRecord> purchasesList) {

                // purchaseEventSink must be a PlayBillingClient.PurchaseListener; it supplies the
                // user id and receives the entry.
                PlayBillingClient.PurchaseListener listener =
                        (PlayBillingClient.PurchaseListener) manager.purchaseEventSink;

                // A null list, as sent on the error path below, verifies nothing.
                if (purchasesList != null) {
                    for (PurchaseHistoryRecord purchase : purchasesList) {
                        // every purchase from the history is verified with the server
                        Log.d("Debug", "Verifying purchase: " + purchase.a());

                        ArrayList<String> skus = new ArrayList<>();
                        // SKUs come from the "productIds" array or else the single "productId";
                        // only the first is used, so ["pro", "extra"] is verified as "pro".
                        if (purchase.c.has("productIds")) {
                            JSONArray ja = purchase.c.optJSONArray("productIds");
                            if (ja != null)
                                for (int i = 0; i < ja.length(); i++) {
                                    skus.add(ja.optString(i));
                                }
                        } else if (purchase.c.has("productId")) {
                            skus.add(purchase.c.optString("productId"));
                        }

                        // The token argument is purchase.a(), the same value logged above.
                        BillingManager.PurchaseVerification v = new BillingManager.PurchaseVerification(
                                skus.get(0),
                                listener.getUserId(),
                                purchase.a());

                        // Each record gets its own thread, with no limit and no order among them.
                        new Thread(new PurchaseQuery(v, new PurchaseHistoryEntry(listener, purchase))).start();
                    }
                }
            }

        };


        // Query purchase history.
        u1.d_2 clientImpl = (u1.d_2) billingClient;
        u1.g_2 errorResult;
        Future queryTask;
        // When a() is false or e returns null, the listener is called directly with an error
        // result and a null list.
        if (!clientImpl.a()) {
            errorResult = q_2.m;
        } else {
            queryTask = clientImpl.e(new u1.l_2(clientImpl, type, purchaseHistoryResponseListener), 30000L, new n_2(purchaseHistoryResponseListener), clientImpl.b());
            // A started task returns here so the direct error call is skipped.
            if (queryTask != null) {
                return;
            }
            errorResult = clientImpl.d();
        }

        purchaseHistoryResponseListener.a(errorResult, null);
    }

}
