/*
 * Stand-in for Play Billing (com.android.billingclient:billing 3.x), which no registry here serves
 * (the served 4.x and 7.x have no Purchase.getSku, which the app calls). See BillingClient.java.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
