package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error. The stand-in's loads never fail, so none is made.
 */
public class LoadAdError {
}
