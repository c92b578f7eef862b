package com.android.billingclient.api;

/** Stand-in for the Play Billing Library (not served here): a product as the store lists it. */
public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** No store titles here: the sku stands for it. */
    public String getTitle() {
        return sku;
    }

    /** No store prices here. */
    public String getPrice() {
        return "";
    }
}
