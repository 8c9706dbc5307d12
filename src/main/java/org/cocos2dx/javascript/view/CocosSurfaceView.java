/*
 * A Cocos GL surface view that declines every key press, so key events fall through to other
 * handlers instead of being handled by the base surface view.
 */
package org.cocos2dx.javascript.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("ViewConstructor")
public class CocosSurfaceView extends Cocos2dxGLSurfaceView {
    public CocosSurfaceView(Context context) {
        super(context);
    }

    public CocosSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false marks the event as unhandled, so Android passes it on, for example to the
     * activity's back handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // don't process this message.
        return false;
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        // don't process this message.
        return false;
    }
}
