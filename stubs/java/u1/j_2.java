package u1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the billing library's purchases-updated listener.
 */
public interface j_2 {
    void d(g_2 billingResult, List<Purchase> purchases);
}
