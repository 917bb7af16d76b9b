/*
 * Connects `LiveCoursewarePreviewActivity` to its layout. The constructor looks up four required
 * views by id, assigns them to the activity's fields and routes both buttons' clicks to
 * `onViewClicked`. `unbind` undoes each assignment and listener. It has to be built after the
 * layout is set, because ButterKnife's required-view lookup throws when an id is not found.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LiveCoursewarePreviewActivity_ViewBinding implements Unbinder {
    private LiveCoursewarePreviewActivity target;
    /**
     * Kept so that `unbind` can detach the click listeners set on these two views.
     */
    private View cancelBtnView;
    private View confirmView;

    @UiThread
    public LiveCoursewarePreviewActivity_ViewBinding(LiveCoursewarePreviewActivity target) {
        // Searches from the window's decor view, which covers everything `setContentView`
        // attached.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveCoursewarePreviewActivity_ViewBinding(final LiveCoursewarePreviewActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RecyclerView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        // Each button is found once, cast for the activity field and kept as a plain View for
        // listener removal. `DebouncingOnClickListener` ignores a click that follows another too
        // quickly.
        view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "field 'tvCancelBtn' and method 'onViewClicked'");
        target.tvCancelBtn = Utils.castView(view, R.id.tv_cancel_btn, "field 'tvCancelBtn'", TextView.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        LiveCoursewarePreviewActivity target = this.target;
        // A second `unbind` throws instead of silently running over fields that are already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target and the fields stops the binding from holding the activity's views
        // after it is released.
        this.target = null;

        target.container = null;
        target.toolbarTitle = null;
        target.tvCancelBtn = null;
        target.tvConfirm = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
