package com.android.billingclient.api;

/** Stand-in for the Play Billing Library (not served here). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
