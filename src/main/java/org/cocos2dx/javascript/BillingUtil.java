/*
 * Static bridge between the native billing manager and the game's JavaScript. init stores the
 * activity and builds a BillingManager with two product id lists and a listener. Each outcome the
 * listener reports goes to a jsCall…CB helper, which switches to the GL thread and evaluates a
 * cc.vv.IapInit callback with the values escaped into string literals. Entry points called from
 * script start purchases, product refreshes and purchase queries on the same manager, and
 * onDestroy releases it.
 */
package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.List;

import util.BillingManager;
import util.LogUtil;

import billing.BillingListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;

public class BillingUtil {
    /**
     * Set by init and cleared by onDestroy; jsCallPay and jsCallIapRefresh use it without a null
     * check, so they must run between those two calls.
     */
    private static BillingManager mBillingManager;

    private static int payCount = 0;
    private static String paySkuId;
    private static String TAG = "BillingUtil";

    private static AppActivity mActivity;


    public static void init(AppActivity activity) {
        mActivity = activity;

        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();

        list1.add("solitaire_fun.winningpath");
        list2.add("solitaire_fun.removeads");

        //初始化billing
        mBillingManager = new BillingManager(mActivity,
                new BillingListener() {

                    @Override
                    public void onInitResult(boolean isInit, String errCode) {

                    }

                    @Override
                    public void onQueryResult(boolean isQuery, String skuId, String name) {
                    }

                    @Override
                    public void onPaySuccess(String skuId, String purchaseToken) {
                        //购买成功
                        jsCallPaySuccessCB(skuId, purchaseToken);
                    }

                    @Override
                    public void onRestore(String skuId, String purchaseToken) {
                        //恢复购买
                        jsCallRestoreCB(skuId, purchaseToken);
                    }

                    @Override
                    public void onPayFailed(int code) {
                        //购买失败
                        jsCallPayFailedCB(code);
                    }

                    @Override
                    public void onPending(String skuId, String purchaseToken) {
                        jsCallPendingCB(skuId, purchaseToken);
                    }

                    @Override
                    public void onCompensation(String skuId, String purchaseToken) {
                        jsCallCompensationCB(skuId, purchaseToken);
                    }

                    @Override
                    public void onIapRefresh(JSONArray orders) {
                        // The array becomes JSON text here and reaches script as one quoted string
                        // for it to parse.
                        final String ordersStr = orders.toString();
                        // Like every callback here, the script call is posted to the GL thread
                        // rather than run on the listener's thread.
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.log(TAG, "nativeIapRefreshCB " + ordersStr);
                                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativeIapRefreshCB('" + escapeJs(ordersStr) + "');");
                            }
                        });
                    }

                }, list1, list2);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null value stays null, which string concatenation then writes as the text null inside
        // the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. For it's, the quote becomes it\'s; replacing quotes first
        // would instead give it\\'s, which closes the literal early.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void jsCallCompensationCB(String skuId, String storePayload) {
        // Copied into final locals for capture by the Runnable; the second argument is the
        // purchase token from the listener.
        final String str = storePayload;
        final String id = skuId;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "jsCallCompensationCB = " + id + ", name = " + str);
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativeCompensationCB('" + escapeJs(id) + "','" + escapeJs(str) + "');");
            }
        });
    }

    /**
     * Results arrive later through the listener's onIapRefresh.
     */
    public static void jsCallIapRefresh() {
        LogUtil.log(TAG, "BillingUtil: jsCallIapRefresh");
        mBillingManager.refreshProducts();
    }

    /**
     * If the manager is not ready, the failure callback fires with code -1, on the GL thread like
     * the others.
     */
    public static void jsCallPay(String id) {
        LogUtil.log(TAG, "jsCallPay name = " + id);
        if (mBillingManager.isReady()) {
            mBillingManager.purchase(id);
        } else {
            jsCallPayFailedCB(-1);
        }
    }

    private static void jsCallPayFailedCB(int code) {
        final int id = code;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "jsCallPayFailedCB = " + id);
                // The code is an int, so it goes into the script unquoted and needs no escaping.
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativeIapPayFailCB(" + id + ");");
            }
        });
    }

    private static void jsCallPaySuccessCB(String skuId, String storePayload) {
        final String str = skuId;
        final String name = storePayload;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "jsCallPaySuccessCB = " + str + ", name = " + name);
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativeIapPaySuccessCB('" + escapeJs(str) + "','" + escapeJs(name) + "');");
            }
        });
    }

    private static void jsCallPendingCB(String skuId, String storePayload) {
        final String str = skuId;
        final String name = storePayload;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "jsCallPendingCB = " + str + ", name = " + name);
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativePendingCB('" + escapeJs(str) + "','" + escapeJs(name) + "');");
            }
        });
    }

    private static void jsCallRestoreCB(String skuId, String storePayload) {
        final String str = skuId;
        final String name = storePayload;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "jsCallRestoreCB = " + str + ", name = " + name);
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.IapInit.nativeRestoreCB('" + escapeJs(str) + "','" + escapeJs(name) + "');");
            }
        });
    }


    /**
     * Destroys the manager and nulls it, so a second call does nothing and queryPurchases becomes
     * a no-op.
     */
    public static void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
    }

    public static void queryPurchases() {
        if (mBillingManager != null) {
            LogUtil.log(TAG, "queryPurchases = ");
            mBillingManager.queryPurchases();
        }
    }

    public static void onResume() {
    }
}
