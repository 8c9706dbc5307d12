/* Stand-in for Google Play Billing: a purchase of one product (only a test's checkout makes one). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Built from id, token and state, not the library's JSON and signature.
 */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String token;
    private final int state;
    boolean acknowledged;

    public Purchase(String productId, String token, int state) {
        this.productId = productId;
        this.token = token;
        this.state = state;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return token;
    }

    public int getPurchaseState() {
        return state;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
