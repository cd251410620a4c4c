package u1;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

/**
 * Stand-in for the billing library's client.
 */
public abstract class c_2 {
    public abstract void startConnection(e_2 listener);

    public abstract g_2 launchBillingFlow(Activity activity, SkuDetails details);
}
