package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's banner view (not served here); only declared by the project. */
public class AdView {
}
