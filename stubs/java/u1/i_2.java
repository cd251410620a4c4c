package u1;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Stand-in for the billing library's purchase history listener.
 */
public interface i_2 {
    void a(g_2 billingResult, List<PurchaseHistoryRecord> records);
}
