/*
 * Connects to Google Play Billing when constructed and, once setup succeeds, looks up details for
 * every configured product id. Purchases arrive through onPurchasesUpdated or queryPurchases. Each
 * paid one goes through complete, which consumes consumables or acknowledges unacknowledged others
 * and reports to the listener after the store accepts. The products map, filled by lookups, backs
 * purchase and isReady, so purchase needs its id to have been found first. Every result reaches
 * the caller through BillingListener.
 */
package util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import billing.BillingListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-app products over Google Play Billing: consumables are consumed when paid, the others
 * acknowledged. Every outcome goes to the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingListener listener;
    /**
     * Membership decides consume versus acknowledge in complete, and compensation versus restore
     * in queryPurchases.
     */
    private final List<String> consumables;
    /**
     * Consumables come first, then one-time ids; duplicates are kept, so an id in both lists is
     * queried and reported twice.
     */
    private final List<String> ids = new ArrayList<>();
    /**
     * Filled only by product lookups and keyed by product id; a later lookup overwrites entries
     * but never removes them.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    private final BillingClient client;

    public BillingManager(Activity activity, BillingListener listener, List<String> consumables,
                          List<String> oneTime) {
        this.activity = activity;
        this.listener = listener;
        this.consumables = consumables;
        ids.addAll(consumables);
        ids.addAll(oneTime);
        // This manager is the purchases listener, so every launched billing flow returns to
        // onPurchasesUpdated.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The response code is passed on as a string in both cases; only OK triggers the
                // first, non-refresh product lookup.
                boolean ok = result.getResponseCode() == BillingResponseCode.OK;
                listener.onInitResult(ok, String.valueOf(result.getResponseCode()));
                if (ok) {
                    queryProducts(false);
                }
            }
        });
    }

    /**
     * True only once the client is connected and at least one product's details have been cached.
     */
    public boolean isReady() {
        return client.isReady() && !products.isEmpty();
    }

    public void purchase(String id) {
        // Uses the cached details for the id, so a lookup must already have returned that id.
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(products.get(id)).build();
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product)).build());
    }

    public void refreshProducts() {
        // A refresh reports the whole list once through onIapRefresh, instead of one onQueryResult
        // per id.
        queryProducts(true);
    }

    /** Owned one-time products are restored; paid consumables not yet consumed are compensated. */
    public void queryPurchases() {
        // Only in-app purchases are queried; the result code is not examined, so an empty list
        // simply reports nothing.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build(),
                (result, purchases) -> {
                    for (Purchase purchase : purchases) {
                        // Pending purchases are skipped here. A consumable that still comes back
                        // as purchased was paid for but never consumed, so it is reported as
                        // compensation.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            complete(purchase, consumables.contains(productId(purchase))
                                    ? listener::onCompensation : listener::onRestore);
                        }
                    }
                });
    }

    public void destroy() {
        client.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        LogUtil.log("BillingManager", "purchase result " + result.getResponseCode());
        // Any non-OK code goes to onPayFailed, including the user cancelling, and none of the
        // purchases are processed.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            listener.onPayFailed(result.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                complete(purchase, listener::onPaySuccess);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase is only reported here; queryPurchases completes it once its
                // state reads purchased.
                listener.onPending(productId(purchase), purchase.getPurchaseToken());
            }
        }
    }

    // Reported once the store has taken it; one it refuses stays paid, for queryPurchases.
    private void complete(Purchase purchase, BiConsumer<String, String> report) {
        String id = productId(purchase);
        String token = purchase.getPurchaseToken();
        // If the store call fails, this reports nothing.
        Consumer<BillingResult> done = result -> {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                report.accept(id, token);
            }
        };
        // Consumables are always consumed. Others that are already acknowledged, such as a
        // restored one, are reported at once without a store call.
        if (consumables.contains(id)) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                    (result, consumed) -> done.accept(result));
        } else if (!purchase.isAcknowledged()) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                    done::accept);
        } else {
            report.accept(id, token);
        }
    }

    /**
     * Only the first product of a purchase is used, so a multi-product purchase reports just that
     * id.
     */
    private static String productId(Purchase purchase) {
        return purchase.getProducts().get(0);
    }

    private void queryProducts(boolean refresh) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        // Every configured id is requested as an in-app product.
        for (String id : ids) {
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(),
                (result, found) -> {
                    // Built on every lookup but sent only when refreshing.
                    JSONArray orders = new JSONArray();
                    for (ProductDetails details : found) {
                        // Cached before any report, so purchase and isReady already see these
                        // details when the listener is called.
                        products.put(details.getProductId(), details);
                        Map<String, String> fields = new LinkedHashMap<>();
                        fields.put("id", details.getProductId());
                        fields.put("name", details.getName());
                        // The price is the one-time offer's formatted string, passed on as the
                        // store returns it.
                        fields.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        orders.put(new JSONObject(fields));
                    }
                    if (refresh) {
                        listener.onIapRefresh(orders);
                        return;
                    }
                    // Reports once per configured id, in configured order. An id the store did not
                    // return reports false with a null name. An id cached by an earlier lookup
                    // still reports as found.
                    for (String id : ids) {
                        ProductDetails details = products.get(id);
                        listener.onQueryResult(details != null, id, details != null ? details.getName() : null);
                    }
                });
    }
}
