package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter (not served here): it only names the network for extras. */
public class AdMobAdapter {
}
