/*
 * Looks up the preview list and the math bottom bar by id under a root view and stores them in the
 * preview activity. unbind nulls both fields and throws if called a second time.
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

public class HomeWorkPreviewDetailMathActivity_ViewBinding implements Unbinder {
    private HomeWorkPreviewDetailMathActivity target;

    @UiThread
    public HomeWorkPreviewDetailMathActivity_ViewBinding(HomeWorkPreviewDetailMathActivity target) {
        // Uses the decor view as the root, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeWorkPreviewDetailMathActivity_ViewBinding(HomeWorkPreviewDetailMathActivity target, View source) {
        this.target = target;

        // Both lookups are required: a missing id or another view type throws with the quoted
        // field name.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", HomeworkBottomBarMath.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeWorkPreviewDetailMathActivity target = this.target;
        // Nulling target first makes any later unbind call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomBar = null;
    }
}
