/*
 * Binds the RecyclerView with id recyclerView to the kind activity's mRecyclerView field, and sets
 * that field back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

/**
 * 作业中分类界面对应的绑定类
 */
public class HomeworkKindActivity_ViewBinding implements Unbinder {
    private HomeworkKindActivity target;

    @UiThread
    public HomeworkKindActivity_ViewBinding(HomeworkKindActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkKindActivity target = this.target;
        if (target == null) {
            // The first unbind nulls target, so any later call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
        }
    }

    @UiThread
    public HomeworkKindActivity_ViewBinding(HomeworkKindActivity target, View source) {
        this.target = target;
        // Butter Knife throws an exception naming mRecyclerView if the id is missing or the view
        // is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }
}
