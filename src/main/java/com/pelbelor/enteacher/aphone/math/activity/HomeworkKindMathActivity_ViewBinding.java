/*
 * Finds the RecyclerView with the recyclerView id under the given root, assigns it to the
 * activity's list field, and nulls that field on unbind. A missing view, or one that is not a
 * RecyclerView, makes the constructor throw.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

/**
 * 作业类型list
 */

public class HomeworkKindMathActivity_ViewBinding implements Unbinder {

    private HomeworkKindMathActivity activity;

    @UiThread
    public HomeworkKindMathActivity_ViewBinding(HomeworkKindMathActivity target) {
        // Searches the activity's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeworkKindMathActivity_ViewBinding(HomeworkKindMathActivity target, View source) {
        this.activity = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkKindMathActivity activity = this.activity;
        // Throws when called again after the reference has been cleared.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mRecyclerView = null;
        }
    }
}
