package u1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the billing library's client, working against PlayStore. Answers reach their
 * listeners on the main thread, as the library's do.
 */
public class d_2 extends c_2 {
    public final j_2 purchasesListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean connected = false;
    // subscriptions supported, known once connected
    public boolean k = false;

    public d_2(String version, boolean enablePendingPurchases, Context context, j_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public boolean a() {
        return connected;
    }

    public Handler b() {
        return handler;
    }

    public g_2 d() {
        return connected ? q_2.OK : q_2.m;
    }

    // The store answers at once, so the call runs now and never times out.
    public Future<Object> e(Callable<Object> call, long timeout, Runnable onTimeout, Handler handler) {
        FutureTask<Object> task = new FutureTask<Object>(call);
        task.run();
        try {
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return task;
    }

    @Override
    public void startConnection(final e_2 listener) {
        connected = true;
        k = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(q_2.OK);
            }
        });
    }

    // Buys what the store holds as its next purchase, which then stands in its history.
    @Override
    public g_2 launchBillingFlow(Activity activity, SkuDetails details) {
        final String bought = PlayStore.nextPurchase;
        PlayStore.nextPurchase = null;
        if (bought != null) {
            PlayStore.history.add(bought);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bought == null) {
                        purchasesListener.d(q_2.CANCELED, null);
                    } else {
                        purchasesListener.d(q_2.OK, Collections.singletonList(new Purchase(bought)));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return q_2.OK;
    }
}
