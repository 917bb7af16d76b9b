/*
 * Connects FriendRequestInfoActivity to its layout. The constructor fills eleven view fields by id
 * and gives the back, refuse and agree buttons debounced listeners that all call the same
 * onViewClick. The three buttons are held in this object rather than in the activity, so that
 * unbind can clear the fields and then remove each listener. A second unbind throws because target
 * is already null.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class FriendRequestInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It stays non-null from construction until unbind, which uses null
     * as the sign that the bindings are gone.
     */
    private FriendRequestInfoActivity target;

    /**
     * References to the clickable views, kept only so unbind can detach their listeners.
     */
    private View viewIvBack;
    private View viewTvRefuse;
    private View viewTvAgree;

    @UiThread
    public FriendRequestInfoActivity_ViewBinding(FriendRequestInfoActivity target) {
        // Binds against the decor view, so setContentView must have run first, or every required
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendRequestInfoActivity_ViewBinding(final FriendRequestInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has another class, so renaming an id in the layout fails here when the screen
        // opens.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDepartName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartName'", TextView.class);
        target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
        target.tvDepartFullName = Utils.findRequiredViewAsType(source, R.id.tv_department_full_name, "field 'tvDepartFullName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
        // llApplyInfo and rlOpt only have their visibility changed, so they are looked up as plain
        // views with no cast.
        target.llApplyInfo = Utils.findRequiredView(source, R.id.ll_apply_info, "field 'llApplyInfo'");
        target.tvApprovalStatus = Utils.findRequiredViewAsType(source, R.id.tv_approval_status, "field 'tvApprovalStatus'", TextView.class);
        target.tvApprover = Utils.findRequiredViewAsType(source, R.id.tv_approver, "field 'tvApprover'", TextView.class);
        target.tvApprovalTime = Utils.findRequiredViewAsType(source, R.id.tv_approval_time, "field 'tvApprovalTime'", TextView.class);
        target.rlOpt = Utils.findRequiredView(source, R.id.rl_opt, "field 'rlOpt'");
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        viewIvBack = view;
        // The debouncing listener ignores a quick repeat tap, so a double tap reaches onViewClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Refuse and agree share the handler with back, and onViewClick tells them apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onViewClick'");
        viewTvRefuse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClick'");
        viewTvAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendRequestInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated unbind fail at the check above.
        this.target = null;

        target.tvName = null;
        target.tvDepartName = null;
        target.sdvAvatar = null;
        target.tvDepartFullName = null;
        target.tvPhone = null;
        target.tvIdentity = null;
        target.llApplyInfo = null;
        target.tvApprovalStatus = null;
        target.tvApprover = null;
        target.tvApprovalTime = null;
        target.rlOpt = null;

        // Detaching the listeners drops the anonymous instances, each of which captures the
        // activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvRefuse.setOnClickListener(null);
        viewTvRefuse = null;
        viewTvAgree.setOnClickListener(null);
        viewTvAgree = null;
    }
}
