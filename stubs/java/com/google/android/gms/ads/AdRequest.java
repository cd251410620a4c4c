package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request and its builder; the stand-in needs nothing from them.
 */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
