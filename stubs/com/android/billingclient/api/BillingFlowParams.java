/*
 * Stand-in for Play Billing (com.android.billingclient:billing 3.x), which no registry here serves
 * (the served 4.x and 7.x have no Purchase.getSku, which the app calls). See BillingClient.java.
 */
package com.android.billingclient.api;

/**
 * build accepts a missing SkuDetails here, where Play Billing's builder throws
 * IllegalArgumentException.
 */
public final class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
