package zhl.common.base;

import android.app.Activity;

/**
 * The activity stack as the app's start and courseware code read it; the same list as
 * ActivityStackManager.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    public void finishAll() {
        ActivityStackManager.getInstance().finishAll();
    }
}
