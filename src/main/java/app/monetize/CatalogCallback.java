/*
 * When its callback a runs, logs and starts catalog queries for the in-app list and then the
 * subscription list, without looking at billingResult; the subscription query does not wait for
 * the in-app answer.
 */
package app.monetize;

import java.util.List;

public class CatalogCallback implements u1.e_2 {

    public final BillingManager manager;
    public final List inAppSkus;
    public final List subSkus;

    public CatalogCallback(BillingManager manager, List inAppSkus, List subSkus) {
        this.manager = manager;
        this.inAppSkus = inAppSkus;
        this.subSkus = subSkus;
    }

    // Query SKU details for both SKU types
    @Override
    public void a(u1.g_2 billingResult) {

        if (this.manager.logger != null) {
            this.manager.logger.log("Building catalog");
        }
        BillingManager.queryDetails(this.manager, "inapp", this.inAppSkus);
        BillingManager.queryDetails(this.manager, "subs", this.subSkus);
    }
}
