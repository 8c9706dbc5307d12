package res;

import org.cocos2dx.javascript.R;

/**
 * Points at aapt's R.id for the code that names its resources through this holder.
 */
public final class Ids {
    public static final int icon_loading = R.id.icon_loading;
    public static final int purchasing_image = R.id.purchasing_image;
}
