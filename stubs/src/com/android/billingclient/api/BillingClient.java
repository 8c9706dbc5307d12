/*
 * Stand-in for Google Play Billing's client (its own builder). It sells any in-app product asked
 * about and answers unpaid: purchases end USER_CANCELED, nothing is owned, unless a test plugs in
 * a checkout that pays. Answers come on the main looper, none after endConnection.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BillingClient {
    /** How a purchase flow ends: the purchase made, or null when the buyer cancels. */
    public interface Checkout {
        Purchase pay(String productId);
    }

    /** As shipped the buyer cancels every purchase; only tests set another. */
    public static Checkout checkout = productId -> null;
    /** What the buyer owns: only purchases a test's checkout made. */
    public static final List<Purchase> owned = new ArrayList<>();

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);

    private PurchasesUpdatedListener listener;
    private boolean ready;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Pending purchases are always on here. */
    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener state) {
        ready = true;
        answer(() -> state.onBillingSetupFinished(OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         BiConsumer<BillingResult, List<ProductDetails>> done) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (product.type.equals(ProductType.INAPP)) {
                found.add(new ProductDetails(product.id));
            }
        }
        answer(() -> done.accept(OK, found));
    }

    /** The buyer pays (or not) at once; the app hears of it later if still connected. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = checkout.pay(params.products.get(0).details.getProductId());
        if (purchase == null) {
            answer(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            owned.add(purchase);
            answer(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(purchase)));
        }
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, BiConsumer<BillingResult, List<Purchase>> done) {
        answer(() -> done.accept(OK,
                params.type.equals(ProductType.INAPP) ? new ArrayList<>(owned) : new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, BiConsumer<BillingResult, String> done) {
        answer(() -> {
            owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.token));
            done.accept(OK, params.token);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, Consumer<BillingResult> done) {
        answer(() -> {
            for (Purchase purchase : owned) {
                purchase.acknowledged |= purchase.getPurchaseToken().equals(params.token);
            }
            done.accept(OK);
        });
    }

    private void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                answer.run();
            }
        });
    }
}
