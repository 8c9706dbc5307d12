/*
 * Callbacks through which the billing layer reports setup, per-product lookups, paid, pending,
 * restored and compensated purchases, failed payments, and a refreshed product list as a JSON
 * array.
 */
package billing;

import org.json.JSONArray;

/**
 * What util.BillingManager reports about the store.
 */
public interface BillingListener {
    void onInitResult(boolean isInit, String errCode);

    void onQueryResult(boolean isQuery, String skuId, String name);

    void onPaySuccess(String skuId, String purchaseToken);

    void onRestore(String skuId, String purchaseToken);

    void onPayFailed(int code);

    void onPending(String skuId, String purchaseToken);

    void onCompensation(String skuId, String purchaseToken);

    void onIapRefresh(JSONArray orders);
}
