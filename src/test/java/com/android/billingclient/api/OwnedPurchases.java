package com.android.billingclient.api;

/** Test code alone gives the billing stand-in a purchase that the player owns. */
public class OwnedPurchases {
    public static void own(String skuType, Purchase purchase) {
        BillingClient.OWNED.computeIfAbsent(skuType, type -> new java.util.ArrayList<>()).add(purchase);
    }

    public static void clear() {
        BillingClient.OWNED.clear();
    }
}
