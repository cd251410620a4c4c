package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner listener: onAdLoaded() when the ad has loaded,
 * onAdFailedToLoad(error) when it has not.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
