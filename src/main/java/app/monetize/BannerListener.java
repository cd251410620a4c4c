/*
 * Puts the loaded banner into its owner's adContainer and only logs through the owner when loading
 * fails; adContainer must already be set, which BannerAd.loadBanner does before it registers this
 * listener.
 */
package app.monetize;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

// listener receiving the load events of the banner
public class BannerListener extends AdListener {
    public final AdController.BannerAd owner;
    public final AdView adView;

    public BannerListener(AdController.BannerAd owner, AdView adView) {
        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // Clearing first keeps exactly one banner in the container when a later load succeeds
        // again.
        this.owner.adContainer.removeAllViews();
        this.owner.adContainer.setVisibility(View.VISIBLE);
        this.owner.adContainer.addView(this.adView);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.owner.log("AdMob not loaded -- error: " + error.toString());
    }
}
