/*
 * Both calls use local PlayStore lists and always report OK, unlike the library, whose calls reach
 * the billing service and can fail.
 */
package u1;

import com.android.billingclient.api.PurchaseHistoryRecord;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the billing client's call that acknowledges a purchase, or reads the purchase
 * history of one SKU type.
 */
public class l_2 implements Callable<Object> {
    public final d_2 client;
    public a_2 params;
    public b_2 acknowledgeListener;
    public String type;
    public i_2 historyListener;

    public l_2(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.acknowledgeListener = listener;
    }

    public l_2(d_2 client, String type, i_2 listener) {
        this.client = client;
        this.type = type;
        this.historyListener = listener;
    }

    @Override
    public Object call() throws JSONException {
        if (acknowledgeListener != null) {
            PlayStore.acknowledged.add(params.a);
            client.b().post(new Runnable() {
                @Override
                public void run() {
                    acknowledgeListener.a(q_2.OK);
                }
            });
        } else {
            final List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
            for (String json : PlayStore.ofType(PlayStore.history, type)) {
                records.add(new PurchaseHistoryRecord(json));
            }
            client.b().post(new Runnable() {
                @Override
                public void run() {
                    historyListener.a(q_2.OK, records);
                }
            });
        }
        return null;
    }
}
