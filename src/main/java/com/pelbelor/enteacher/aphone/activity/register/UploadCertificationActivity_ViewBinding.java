/*
 * Connects the activity's four view fields and two click handlers to views found under a root
 * view, and undoes all of it in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each required lookup fails if an id is missing or has the wrong type, naming the
 * quoted field or method. Both clicks go through a DebouncingOnClickListener into
 * target.onViewClicked, which tells them apart by view id.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class UploadCertificationActivity_ViewBinding implements Unbinder {

    private UploadCertificationActivity target;
    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View rlUploadView;
    private View btnSubmitView;

    @UiThread
    public UploadCertificationActivity_ViewBinding(UploadCertificationActivity target){
        // Searches the whole window, so it works only after the activity has called
        // setContentView.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public UploadCertificationActivity_ViewBinding(final UploadCertificationActivity target, View source) {

        this.target = target;
        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", SimpleDraweeView.class);
        target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
        target.mIvExample = Utils.findRequiredViewAsType(source, R.id.iv_example, "field 'mIvExample'", ImageView.class);
        target.mLlTips2 = Utils.findRequiredViewAsType(source, R.id.ll_tips2, "field 'mLlTips2'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.rl_upload, "method 'onViewClicked'");
        rlUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        btnSubmitView = view;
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
        UploadCertificationActivity target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvImg = null;
        target.mTvUpload = null;
        target.mIvExample = null;
        target.mLlTips2 = null;

        // Removing the listeners drops the anonymous objects that hold target, so the clicked
        // views no longer keep the activity reachable.
        rlUploadView.setOnClickListener(null);
        rlUploadView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
