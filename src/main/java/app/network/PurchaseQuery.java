/*
 * Runs one shop request as a Runnable. It fetches the request's HttpRequester, logs the answer
 * under its "cmd" parameter and passes the answer to the callback if there is one. On an
 * IOException it only logs, and the callback is not called.
 */
package app.network;

import app.monetize.BillingManager;
import app.zipcodes.AppUtils;

import java.io.IOException;

/**
 * Sends one request to the shop and hands its answer to the callback, when there is one.
 */
public class PurchaseQuery implements Runnable {
    public final BillingManager.PurchaseRequest request;
    public final BillingManager.PurchaseRequest.PurchaseCallback callback;

    public PurchaseQuery(BillingManager.PurchaseRequest request, BillingManager.PurchaseRequest.PurchaseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String response = this.request.request.fetch();
            AppUtils.logMessage("Shop answered " + this.request.request.params.get("cmd") + ": " + response);
            if (this.callback != null) {
                this.callback.onResponse(response);
            }
        } catch (IOException e) {
            AppUtils.logMessage("Shop request failed: " + e);
        }
    }
}
