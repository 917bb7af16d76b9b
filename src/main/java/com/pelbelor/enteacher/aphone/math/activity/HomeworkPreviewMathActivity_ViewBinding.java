/*
 * Looks up the preview list and the math bottom bar under a root view, assigns them to the
 * activity's fields, and sets both back to null on unbind. A view that is missing or of another
 * type makes the constructor throw, with the field name in the message.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;

/**
 * 数学预览
 */

public class HomeworkPreviewMathActivity_ViewBinding implements Unbinder {

    private HomeworkPreviewMathActivity activity;

    @UiThread
    public HomeworkPreviewMathActivity_ViewBinding(HomeworkPreviewMathActivity target) {
        // Uses the decor view as the root, which needs setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkPreviewMathActivity_ViewBinding(HomeworkPreviewMathActivity target, View source) {
        this.activity = target;
        target.outRecyclerView = Utils.findRequiredViewAsType(source, R.id.homework_preview_rv, "field 'outRecyclerView'", RecyclerView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBarMath.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkPreviewMathActivity activity = this.activity;
        // A repeated unbind throws, because the first one already dropped the activity reference.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.outRecyclerView = null;
            activity.bottomBar = null;
        }
    }
}
