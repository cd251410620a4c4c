/*
 * Answers from the local PlayStore catalog and always reports OK, unlike the library, which
 * queries the billing service.
 */
package u1;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the billing client's call that reads the catalog entries of some SKUs of one type.
 */
public class v_2 implements Callable<Object> {
    public final d_2 client;
    public final String type;
    public final List<s_2> skus;
    public final k_2 listener;

    public v_2(d_2 client, String type, List<s_2> skus, k_2 listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() throws JSONException {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (String json : PlayStore.ofType(PlayStore.catalog, type)) {
            SkuDetails details = new SkuDetails(json);
            for (s_2 sku : skus) {
                if (sku.a.equals(details.b())) {
                    found.add(details);
                }
            }
        }
        client.b().post(new Runnable() {
            @Override
            public void run() {
                listener.a(q_2.OK, found);
            }
        });
        return null;
    }
}
