package r2;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial ad. Every load succeeds; show() counts the showings and
 * logs them, so a run can see them.
 */
public class a_2 {
    public final String adUnitId;
    public int shown = 0;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Activity activity, String adUnitId, k2.d_2 request, final b_2 callback) {
        final a_2 ad = new a_2(adUnitId);
        l3.k30.b.post(new Runnable() {
            @Override
            public void run() {
                callback.b(ad);
            }
        });
    }

    public void show(Activity activity) {
        shown++;
        Log.i("Ads", "Interstitial " + adUnitId + " shown on " + activity.getLocalClassName());
    }
}
