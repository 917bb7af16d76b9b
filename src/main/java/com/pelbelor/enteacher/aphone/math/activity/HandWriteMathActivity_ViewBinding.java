/*
 * Looks up the loading view and the content frame by id under a root view and stores them in the
 * handwriting activity's fields. unbind clears both fields and may run only once.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HandWriteMathActivity_ViewBinding implements Unbinder {
    private HandWriteMathActivity target;

    @UiThread
    public HandWriteMathActivity_ViewBinding(HandWriteMathActivity target) {
        // The decor view is the search root, so the lookups cover the whole window once the
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HandWriteMathActivity_ViewBinding(HandWriteMathActivity target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if either id is missing or has an unexpected view type.
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HandWriteMathActivity target = this.target;
        // A second unbind is rejected because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLoadingView = null;
        target.flContent = null;
    }
}
