/*
 * Static wrapper for Firebase analytics events and Remote Config values. init must run first. It
 * keeps the activity, builds the FirebaseHelper that sends events, reads the debug flag and starts
 * a Remote Config fetch. The getters read single config strings and return an empty string if
 * Remote Config throws IllegalStateException. Every logEventCustom variant logs locally and then
 * sends nothing while the debug flag is set.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Iterator;

import util.FirebaseHelper;
import util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManage {
    private static final String TAG = "FirebaseManage";
    private static Activity mActivity;
    /**
     * Null until init; while the debug flag is false, the logEventCustom calls dereference it, so
     * they must follow init.
     */
    private static FirebaseHelper mFireBase;
    private static SharedPreferences mPreferences;
    /**
     * Copied from LogUtil in init; false before that.
     */
    private static boolean isDebug = false;
    private static String KEY_AB_TEST_ITEMNUM = "init_item_num";

    public FirebaseManage() {
    }

    public static void init(Activity activity) {
        Log.d(TAG, "create");
        mActivity = activity;
        mFireBase = new FirebaseHelper(mActivity);
        isDebug = LogUtil.isDebug();
        FirebaseManage.initConfig();
    }

    public static String getFirebaseABTestItemNum() {
        try {
            // Both getInstance and getString sit inside the try, so an IllegalStateException from
            // either leads to the empty-string return.
            String itemNum = FirebaseRemoteConfig.getInstance().getString(KEY_AB_TEST_ITEMNUM);
            LogUtil.log(TAG, "getFirebaseABTestItemNum KEY_AB_TEST_ITEMNUM " + itemNum);
            return itemNum;
        } catch (IllegalStateException e) {
            LogUtil.log(TAG, "getFirebaseABTestItemNum IllegalStateException " + e.getMessage());
        }
        return "";
    }

    public static String getFirebaseABTestLevels(String key) {
        try {
            String itemNum = FirebaseRemoteConfig.getInstance().getString(key);
            LogUtil.log(TAG, "getFirebaseABTestLevels: " + itemNum);
            return itemNum;
        } catch (IllegalStateException e) {
            LogUtil.log(TAG, "getFirebaseABTestLevels IllegalStateException " + e.getMessage());
        }
        return "";
    }
    /**
     * Starts the fetch with a callback that does nothing when it completes.
     */
    public static void initConfig() {
        initRemoteConfig(
                new RemoteCallBack() {
                    public void onResult() {
                   }
        });
    }



    public static void initRemoteConfig(final FirebaseManage.RemoteCallBack callBack) {
        Log.d(TAG, "initRemoteConfig");
            try {
                final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSetting = new FirebaseRemoteConfigSettings.Builder().build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSetting);
                // Defaults come from the bundled XML resource; settings and defaults are applied
                // asynchronously.
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.config_defaults);

                // Binding the listener to mActivity makes the Task API remove it when that
                // activity stops, so the callback may then never run.
                mFirebaseRemoteConfig
                        .fetchAndActivate()
                        .addOnCompleteListener(
                                mActivity,
                                new OnCompleteListener() {
                                    @Override
                                    public void onComplete(Task task) {
                                        // The callback runs on completion whether the fetch
                                        // succeeded or failed, and the catch below also calls it,
                                        // so callers hear back on the success, failure and
                                        // exception paths.
                                        if (callBack != null) {
                                            callBack.onResult();
                                        }
                                    }
                                });
            } catch (IllegalStateException e) {
                LogUtil.log(TAG, "initRemoteConfig IllegalStateException " + e.getMessage());
                if (callBack != null)   {
                    callBack.onResult();
                }
            }
    }

    public interface RemoteCallBack {
        public void onResult();
    }


    public static void logEventCustom(String id) {
        Log.d(TAG, "logEventCustom id=" + id);
        if (isDebug) return;
        mFireBase.logEvent(id);
    }

    public static void logEventCustomJson(String id, String jsonStr) {
        LogUtil.log(TAG, "logEventCustomJson id=" + id + ", jsonStr=" + jsonStr);
        if (isDebug) return;
        try {
            Bundle params = new Bundle();
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != null && !key.isEmpty()) {
                    // Every non-empty key is sent as an int through getInt. A value it cannot
                    // convert throws JSONException, which drops the whole event, including keys
                    // already read. Example: {"level":3,"mode":"x"} sends nothing.
                    params.putInt(key, jsonObject.getInt(key));
                }
            }

            // An object with no usable keys sends no event.
            if (params.size() > 0) {
                mFireBase.logEventBundle(id, params);
                LogUtil.log(TAG, "params.toString() =" + params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logEventCustom(String id, String mark) {
        Log.d(TAG, "logEventCustom id=" + id + ",mark=" + mark);
        if (isDebug) return;
        mFireBase.logEventMark(id, mark);
    }


    public static void logEventCustom(String id, Bundle bundle) {
        LogUtil.log(TAG, "logEventCustom bundle id=" + id);

        if (isDebug) return;
        mFireBase.logEventBundle(id, bundle);
    }

    public static void logEventCustom(String id, String key, String value) {
        LogUtil.log(TAG, "logEventCustom id=" + id + ", param=" + key + ", value=" + value);

        if (isDebug) return;
        mFireBase.logEventParam(id, key, value);
    }


}
