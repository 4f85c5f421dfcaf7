package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 1.x's SkuDetails: a product and its price as the store shows it.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    /**
     * Built from a product and a price, where Play Billing's SkuDetails parses the store's JSON.
     */
    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
