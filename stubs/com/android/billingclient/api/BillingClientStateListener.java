package com.android.billingclient.api;

/** Stand-in for the Play Billing Library (not served here). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
