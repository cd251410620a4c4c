package app.dialogs;

import android.app.Activity;

import app.monetize.BillingManager;
import app.zipcodes.PlayBillingClient;

/**
 * The activity that shows the result dialog of the purchase it started.
 */
public class PurchaseDialogCallback implements BillingManager.PurchaseDialogHost {
    public final PlayBillingClient client;
    public final Activity activity;

    public PurchaseDialogCallback(PlayBillingClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }
}
