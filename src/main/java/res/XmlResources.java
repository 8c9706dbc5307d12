package res;

import org.cocos2dx.javascript.R;

/**
 * Points at aapt's R.xml for the code that names its resources through this holder.
 */
public final class XmlResources {
    public static final int configDefaults = R.xml.config_defaults;
}
