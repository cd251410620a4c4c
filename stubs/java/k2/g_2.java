package k2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view: a plain placeholder showing the word "Ad" at the size it
 * is given. Every load succeeds and is reported to the listener on the main thread.
 */
public class g_2 extends TextView {
    public e_2 adSize;
    public String adUnitId;
    public b_2 listener;

    public g_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 241, 118));
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                adSize.width < 0 ? adSize.width : Math.round(adSize.width * density),
                adSize.height < 0 ? adSize.height : Math.round(adSize.height * density)));
        l3.k30.b.post(new Runnable() {
            @Override
            public void run() {
                listener.f();
            }
        });
    }
}
