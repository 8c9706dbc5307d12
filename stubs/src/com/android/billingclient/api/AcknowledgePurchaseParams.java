/* Stand-in for Google Play Billing: the purchase to acknowledge (its own builder). */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String token;

    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String token) {
        this.token = token;
        return this;
    }

    public AcknowledgePurchaseParams build() {
        return this;
    }
}
