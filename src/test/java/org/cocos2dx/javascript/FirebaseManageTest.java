/*
 * Checks each FirebaseManage event form against the analytics line printed per event. It also
 * covers the JSON form's filtering, the debuggable-build switch, and remote config values with
 * their completion callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FirebaseManageTest extends AppTestBase {
    @Test
    public void eachFormSendsItsEventWithItsParameters() {
        Bundle bundle = new Bundle();
        bundle.putInt("level", 4);
        FirebaseManage.logEventCustom("start");
        // The one-value form puts its value under the key mark, as the expected line below shows.
        FirebaseManage.logEventCustom("win", "fast");
        FirebaseManage.logEventCustom("shop", "item", "hint");
        FirebaseManage.logEventCustom("level", bundle);
        // The empty key is dropped, the string "12" is kept as 12, and 2.7 is sent as 2, so the
        // printed map is {moves=12, time=2}.
        FirebaseManage.logEventCustomJson("score", "{\"moves\":\"12\",\"\":3,\"time\":2.7}");
        assertEquals("analytics: start {}\nanalytics: win {mark=fast}\nanalytics: shop {item=hint}\n"
                + "analytics: level {level=4}\nanalytics: score {moves=12, time=2}\n", printed());
    }

    @Test
    public void jsonWithNoUsableKeyOrNonNumberSendsNothing() {
        FirebaseManage.logEventCustomJson("a", "{\"\":1}");
        // One value that is not a number drops the whole event even though x is usable. The first
        // call has only an empty key, and the third does not parse.
        FirebaseManage.logEventCustomJson("b", "{\"x\":1,\"y\":\"many\"}");
        FirebaseManage.logEventCustomJson("c", "not json");
        assertEquals("", printed());
    }

    @Test
    public void debugBuildSendsNothing() {
        // Setting FLAG_DEBUGGABLE and then re-running init makes every form print nothing.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        FirebaseManage.init(activity);
        FirebaseManage.logEventCustom("start");
        FirebaseManage.logEventCustom("win", "fast");
        FirebaseManage.logEventCustom("shop", "item", "hint");
        FirebaseManage.logEventCustom("level", new Bundle());
        FirebaseManage.logEventCustomJson("score", "{\"moves\":1}");
        assertEquals("", printed());
    }

    @Test
    public void remoteConfigValuesFromShippedDefaults() {
        assertEquals("3", FirebaseManage.getFirebaseABTestItemNum());
        assertEquals("3", FirebaseManage.getFirebaseABTestLevels("init_item_num"));
        // A key with no value gives an empty string rather than null.
        assertEquals("", FirebaseManage.getFirebaseABTestLevels("no_such_key"));
        AtomicInteger calls = new AtomicInteger();
        FirebaseManage.initRemoteConfig(calls::incrementAndGet);
        idle();
        // The listener passed to initRemoteConfig runs exactly once after the looper idles.
        assertEquals(1, calls.get());
    }
}
