package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.ccactivity.CCActivityManager;
import org.cocos2dx.javascript.cmp.CmpUtility;
import org.cocos2dx.javascript.view.CocosSurfaceView;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The launcher activity: hosts the game's GL view and sets the SDK bridges going.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        FirebaseManage.init(this);
        CmpUtility.init(this);
        BillingUtil.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingUtil.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingUtil.onDestroy();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return new CocosSurfaceView(this);
    }

    @Override
    public void onBackPressed() {
        // The script handles the key once it has said it is ready.
        if (!CCActivityManager.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
