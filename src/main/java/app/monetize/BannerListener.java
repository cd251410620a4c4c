package app.monetize;

import android.view.View;

// listener receiving the load events of the banner
public class BannerListener extends k2.b_2 {
    public final AdController.BannerAd owner;
    public final k2.g_2 adView;

    public BannerListener(AdController.BannerAd owner, k2.g_2 adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void f() {
        // Clearing first keeps a single banner when a load succeeds again; the container is made
        // visible only at this point.
        this.owner.adContainer.removeAllViews();
        this.owner.adContainer.setVisibility(View.VISIBLE);
        this.owner.adContainer.addView(this.adView);
    }

    @Override
    public void c(k2.i_2 error) {
        // On failure the container is left as it was.
        this.owner.log("AdMob not loaded -- error: " + error.toString());
    }
}
