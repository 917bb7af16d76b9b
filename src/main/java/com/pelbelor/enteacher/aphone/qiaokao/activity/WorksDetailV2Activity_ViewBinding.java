/*
 * Connects WorksDetailV2Activity's view fields to the views of its layout and clears them again.
 * The constructor looks up each required view by id and casts it, which throws when a view is
 * missing or has another type. unbind nulls the same fields and detaches the catalog click, and it
 * may run only once.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

/**
 * Binds WorksDetailV2Activity's @BindView fields and its catalog button's click.
 */
public class WorksDetailV2Activity_ViewBinding implements Unbinder {
    private WorksDetailV2Activity target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View catalogView;

    @UiThread
    public WorksDetailV2Activity_ViewBinding(WorksDetailV2Activity target) {
        // Uses the whole window's decor view as the root for finding views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorksDetailV2Activity_ViewBinding(final WorksDetailV2Activity target, View source) {
        this.target = target;
        target.sdvCoverImg = Utils.findRequiredViewAsType(source, R.id.sdv_cover_img, "field 'sdvCoverImg'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
        target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'rvIndex'", RecyclerView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        // The catalog view is fetched untyped first so that it can be cast into the field and also
        // carry the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_catalog, "field 'ivCatalog' and method 'onViewClicked'");
        target.ivCatalog = Utils.castView(view, R.id.iv_catalog, "field 'ivCatalog'", ImageView.class);
        catalogView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so quick repeated taps
        // call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvListName = Utils.findRequiredViewAsType(source, R.id.tv_list_name, "field 'tvListName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorksDetailV2Activity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.sdvCoverImg = null;
        target.tvName = null;
        target.tvSubject = null;
        target.tvTypeName = null;
        target.rvIndex = null;
        target.rvContent = null;
        target.ivCatalog = null;
        target.tvListName = null;
        // Removing the listener ends its reference to the activity.
        catalogView.setOnClickListener(null);
        catalogView = null;
    }
}
