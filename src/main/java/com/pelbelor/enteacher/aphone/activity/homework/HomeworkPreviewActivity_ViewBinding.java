/*
 * Connects the preview activity's outRecyclerView and bottomBar fields to the views with ids
 * homework_preview_rv and bottom_bar, and sets both back to null on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;

/**
 * 作业预览界面对应的绑定类
 */
public class HomeworkPreviewActivity_ViewBinding implements Unbinder {

    private HomeworkPreviewActivity target;

    @UiThread
    public HomeworkPreviewActivity_ViewBinding(HomeworkPreviewActivity target) {
        // Looks views up from the window's decor view, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeworkPreviewActivity target = this.target;
        // The first unbind nulls target, so calling it a second time throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.outRecyclerView = null;
        target.bottomBar = null;
    }

    @UiThread
    public HomeworkPreviewActivity_ViewBinding(HomeworkPreviewActivity target, View source) {
        this.target = target;

        // Butter Knife throws an exception naming the field if either view id is missing or the
        // view has a different type.
        target.outRecyclerView = Utils.findRequiredViewAsType(source, R.id.homework_preview_rv, "field 'outRecyclerView'", RecyclerView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
    }
}
