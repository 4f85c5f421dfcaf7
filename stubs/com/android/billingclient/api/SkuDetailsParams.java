package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing 1.x's SkuDetailsParams: the products whose details are asked for. The
 * stand-in has the same details for every type, so the type is accepted and not kept.
 */
public class SkuDetailsParams {

    private final List<String> skusList = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private here, where Play Billing's SkuDetailsParams makes getSkusList public.
     */
    List<String> getSkusList() {
        return skusList;
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList.clear();
            params.skusList.addAll(skusList);
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
