package res;

import org.cocos2dx.javascript.R;

/**
 * Points at aapt's R.layout for the code that names its resources through this holder.
 */
public final class Layouts {
    public static final int splash_view = R.layout.splash_view;
    public static final int purchasing_view = R.layout.purchasing_view;
}
