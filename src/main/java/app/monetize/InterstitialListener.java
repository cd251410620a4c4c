/*
 * Reports the interstitial load result to its owner: success logs, stores the ad and sets loaded,
 * while failure logs the error and clears loaded but leaves owner.ad as it was, so an earlier ad
 * stays referenced.
 */
package app.monetize;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// listener receiving the load result of the interstitial ad
public class InterstitialListener extends InterstitialAdLoadCallback {
    public final AdController.InterstitialAd owner;

    public InterstitialListener(AdController.InterstitialAd owner) {
        this.owner= owner;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        this.owner.logInterstitial("AdMob interbanner rcvd");
        this.owner.ad = ad;
        this.owner.loaded = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.owner.logInterstitial("AdMob interbanner failed: " + error.toString());
        this.owner.loaded = false;
    }
}
