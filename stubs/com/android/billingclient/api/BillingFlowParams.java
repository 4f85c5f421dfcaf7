package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 1.x's BillingFlowParams: the product a purchase flow is for. The stand-in
 * sells only in-app products, so the type is accepted and not kept.
 */
public class BillingFlowParams {

    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private here, where Play Billing's BillingFlowParams makes getSku public.
     */
    String getSku() {
        return sku;
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
