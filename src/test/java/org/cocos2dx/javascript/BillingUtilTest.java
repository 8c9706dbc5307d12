/*
 * Drives BillingUtil's bridge methods against the BillingClient shown, whose answers are posted to
 * the main looper. Because printed() idles that looper, each assertion sees the callbacks those
 * answers cause. Tests replace the static checkout so the buyer pays, and they read the static
 * owned list. The After method restores the cancelling checkout and empties owned so neither leaks
 * into the next test.
 */
package org.cocos2dx.javascript;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;

public class BillingUtilTest extends AppTestBase {
    /**
     * Read once at class load, before any test replaces it. It therefore holds the checkout that
     * returns null, which makes each purchase end USER_CANCELED.
     */
    private static final BillingClient.Checkout UNPAID = BillingClient.checkout;
    private static final String CB = "evalString: cc.vv.IapInit.";
    private static final String WIN = "solitaire_fun.winningpath";
    private static final String ADS = "solitaire_fun.removeads";

    @After
    public void unpaidStore() {
        BillingClient.checkout = UNPAID;
        BillingClient.owned.clear();
    }

    /** Test-only outcome: the buyer pays, each purchase ending in the given state. */
    private static void buyerPays(int state) {
        // Each purchase's token is "t-" plus its id, which args() mirrors. For WIN it builds
        // ('solitaire_fun.winningpath','t-solitaire_fun.winningpath');.
        BillingClient.checkout = id -> new Purchase(id, "t-" + id, state);
    }

    private static String args(String id) {
        return "('" + id + "','t-" + id + "');";
    }

    @Test
    public void startedAppPaysAndStoreAnswersUnpaid() throws Exception {
        // No init is called here. The unchanged checkout cancels, so the fail callback carries
        // USER_CANCELED, which the BillingClient shown defines as 1.
        bridge(BillingUtil.class, "jsCallPay", WIN); // AppActivity.onCreate set billing going
        assertTrue(printed().contains(CB + "nativeIapPayFailCB(" + USER_CANCELED + ");"));
    }

    @Test
    public void payBeforeReadyFails() {
        // The pay follows init with no idle between them, so the setup answer posted on the main
        // looper has not run yet. In that state the test expects -1.
        BillingUtil.init(activity);
        BillingUtil.jsCallPay(WIN);
        assertTrue(printed().contains(CB + "nativeIapPayFailCB(-1);"));
    }

    @Test
    public void paidIsConsumedOrAcknowledgedPendingIsReported() {
        buyerPays(Purchase.PurchaseState.PURCHASED);
        BillingUtil.jsCallPay(WIN);
        assertTrue(printed().contains(CB + "nativeIapPaySuccessCB" + args(WIN)));
        // WIN's purchase has left owned, so it was consumed. ADS, paid next, stays as the only
        // owned entry and is checked as acknowledged.
        assertTrue(BillingClient.owned.isEmpty());
        BillingUtil.jsCallPay(ADS);
        assertTrue(printed().contains(CB + "nativeIapPaySuccessCB" + args(ADS)));
        assertTrue(BillingClient.owned.get(0).isAcknowledged());

        buyerPays(Purchase.PurchaseState.PENDING);
        BillingUtil.jsCallPay(WIN);
        // A purchase in the PENDING state reports nativePendingCB instead of the success callback.
        assertTrue(printed().contains(CB + "nativePendingCB" + args(WIN)));
    }

    @Test
    public void queryRestoresCompensatesThenNothingAfterDestroy() {
        buyerPays(Purchase.PurchaseState.PURCHASED);
        BillingUtil.jsCallPay(ADS);
        BillingUtil.jsCallPay(WIN);
        // The client runs posted answers only while it is ready. The test expects no success
        // callback for either purchase after onDestroy and a new init, leaving both purchases
        // unprocessed in owned.
        BillingUtil.onDestroy(); // the app goes before the store's answers come
        BillingUtil.init(activity);
        assertFalse(printed().contains("nativeIapPaySuccessCB"));

        // Both unprocessed purchases are still owned: ADS comes back as a restore and WIN as a
        // compensation. On the second query only the restore repeats, so WIN is reported once.
        BillingUtil.queryPurchases();
        String out = printed();
        assertTrue(out.contains(CB + "nativeRestoreCB" + args(ADS)));
        assertTrue(out.contains(CB + "nativeCompensationCB" + args(WIN)));
        BillingUtil.queryPurchases();
        out = printed();
        assertTrue(out.contains(CB + "nativeRestoreCB" + args(ADS)));
        assertFalse(out.contains("nativeCompensationCB"));

        BillingUtil.onDestroy();
        // After onDestroy the query's answer is not delivered, so no restore is printed.
        BillingUtil.queryPurchases();
        assertFalse(printed().contains("nativeRestoreCB"));
    }

    @Test
    public void refreshSendsProductsAsEscapedJson() {
        BillingUtil.jsCallIapRefresh();
        // The JSON sits inside a single-quoted script string. So the apostrophe in each product
        // name is escaped as \' while the JSON double quotes stay plain.
        assertTrue(printed().contains(CB + "nativeIapRefreshCB('["
                + "{\"id\":\"" + WIN + "\",\"name\":\"Player\\'s winningpath\",\"price\":\"$0.99\"},"
                + "{\"id\":\"" + ADS + "\",\"name\":\"Player\\'s removeads\",\"price\":\"$3.99\"}]');"));
    }
}
