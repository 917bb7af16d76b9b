/*
 * Binds the activity's bottom bar field to the view with the bottom-bar id under the given root,
 * and clears it on unbind. A missing or differently typed view makes the constructor throw.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;

public class HomeworkCommonBottomBarMathActivity_ViewBinding implements Unbinder {

    private HomeworkCommonBottomBarMathActivity activity;

    @UiThread
    public HomeworkCommonBottomBarMathActivity_ViewBinding(HomeworkCommonBottomBarMathActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkCommonBottomBarMathActivity_ViewBinding(HomeworkCommonBottomBarMathActivity target, View source) {
        this.activity = target;
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", HomeworkBottomBarMath.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkCommonBottomBarMathActivity activity = this.activity;
        // Throws on a second unbind, because the first one cleared the stored activity.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mBottomBar = null;
        }
    }
}
