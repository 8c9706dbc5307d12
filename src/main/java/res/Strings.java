package res;

import org.cocos2dx.javascript.R;

/**
 * Points at aapt's R.string for the code that names its resources through this holder.
 */
public final class Strings {
    public static final int please_select_email_program = R.string.please_select_email_program;
}
