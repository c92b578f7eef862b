package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): the interstitial's events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
