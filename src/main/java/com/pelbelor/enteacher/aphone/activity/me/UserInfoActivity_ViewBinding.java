/*
 * Wires UserInfoActivity's annotated fields to views in its layout and routes clicks on six of
 * those views to onViewClicked. The constructor looks up each id in the source view and fails at
 * bind time when a required view is absent or has the wrong type. It also keeps the clickable
 * views in its own fields. unbind reverses this: it clears every bound field on the activity,
 * removes each click listener and drops its own references. It may be called only once.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private UserInfoActivity target;

    /**
     * Kept so unbind can detach the click listeners. rl_school, rl_certificate and
     * rl_schoolSection have no field on the activity, so these fields are their only references
     * here.
     */
    private View avatarView;
    private View nameView;
    private View wxView;
    private View schoolView;
    private View certificateView;
    private View schoolSectionView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set;
        // UserInfoActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second call throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNameDetail = null;
        target.mTvWXNo = null;
        target.mIvHead = null;
        target.mRlName = null;
        target.mRlWX = null;
        target.mTvSchoolName = null;
        target.mTvJobTitle = null;
        target.mTvDutiesName = null;
        target.mTvCertificate = null;
        target.mIvCertificate = null;
        target.bcvSchool = null;
        target.tv_schoolSection = null;
        // Removing the listeners drops the anonymous classes that hold the activity, so they do
        // not outlive the binding.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        schoolView.setOnClickListener(null);
        schoolView = null;
        certificateView.setOnClickListener(null);
        certificateView = null;
        schoolSectionView.setOnClickListener(null);
        schoolSectionView = null;
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        target.mTvNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'mTvNameDetail'", TextView.class);
        target.mTvWXNo = Utils.findRequiredViewAsType(source, R.id.tv_wx_no, "field 'mTvWXNo'", TextView.class);
        View view;
        // A view that fills a field and also takes a click is found once and then cast separately,
        // so a failure message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onViewClicked'");
        target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", SimpleDraweeView.class);
        avatarView = view;
        // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a
        // fast double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view to the same method, which switches on its
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_name, "field 'mRlName' and method 'onViewClicked'");
        target.mRlName = Utils.castView(view, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wx, "field 'mRlWX' and method 'onViewClicked'");
        target.mRlWX = Utils.castView(view, R.id.rl_wx, "field 'mRlWX'", RelativeLayout.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
        target.mTvJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_job_title, "field 'mTvJobTitle'", TextView.class);
        target.mTvDutiesName = Utils.findRequiredViewAsType(source, R.id.tv_duties_name, "field 'mTvDutiesName'", TextView.class);
        target.mTvCertificate = Utils.findRequiredViewAsType(source, R.id.tv_certificate, "field 'mTvCertificate'", TextView.class);
        target.mIvCertificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'mIvCertificate'", ImageView.class);
        target.bcvSchool = Utils.findRequiredViewAsType(source, R.id.bcv_school, "field 'bcvSchool'", BaseCardView.class);
        target.tv_schoolSection = Utils.findRequiredViewAsType(source, R.id.tv_schoolSection_name, "field 'tv_schoolSection'", TextView.class);
        // These three rows only take clicks and have no activity field, so they are found with
        // findRequiredView and are not cast.
        view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClicked'");
        schoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_certificate, "method 'onViewClicked'");
        certificateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_schoolSection, "method 'onViewClicked'");
        schoolSectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
