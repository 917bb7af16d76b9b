/*
 * Connects ConfirmAssignActivity's annotated fields to the views of its layout. Twelve fields are
 * looked up by id and type. The begin time, end time and confirm views also get debouncing click
 * listeners, and all three forward to onViewClicked. A missing id or a view of the wrong type
 * throws an exception naming the field. unbind reverses this, clearing every field and detaching
 * the three listeners, and throws if called a second time.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ConfirmAssignActivity_ViewBinding implements Unbinder {
    private ConfirmAssignActivity target;

    /**
     * The views carrying listeners are kept separately, so unbind can still detach the listeners
     * after target's fields are nulled.
     */
    private View beginTimeView;
    private View endTimeView;
    private View confirmAssignView;

    @UiThread
    public ConfirmAssignActivity_ViewBinding(ConfirmAssignActivity target) {
        // Searches the window's decor view, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmAssignActivity_ViewBinding(final ConfirmAssignActivity target, View source) {
        this.target = target;

        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
        target.rvAssignClasses = Utils.findRequiredViewAsType(source, R.id.rv_assign_classes, "field 'rvAssignClasses'", RecyclerView.class);
        // The lookup and the cast are separate steps because the plain View is also kept for the
        // listener. The message names both the field and the method, so a missing id points to
        // both uses.
        View beginTime = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime' and method 'onViewClicked'");
        target.tvBeginTime = Utils.castView(beginTime, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
        beginTimeView = beginTime;
        // Filters rapid repeated taps before forwarding the click; the end time and confirm views
        // use the same pattern.
        beginTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View endTime = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(endTime, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeView = endTime;
        endTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etLeaveMsg = Utils.findRequiredViewAsType(source, R.id.et_leave_msg, "field 'etLeaveMsg'", EditText.class);
        target.tvLeaveMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_leave_msg_count, "field 'tvLeaveMsgCount'", TextView.class);
        View confirmAssign = Utils.findRequiredView(source, R.id.tv_confirm_assign, "field 'tvConfirmAssign' and method 'onViewClicked'");
        target.tvConfirmAssign = Utils.castView(confirmAssign, R.id.tv_confirm_assign, "field 'tvConfirmAssign'", TextView.class);
        confirmAssignView = confirmAssign;
        confirmAssign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name differs from the id, and the error message names the field.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_confirm_assign, "field 'scrollView'", ScrollView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvStuRewardGold = Utils.findRequiredViewAsType(source, R.id.tv_stu_reward_gold, "field 'tvStuRewardGold'", TextView.class);
        target.tvTeacherRewardGold = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reward_gold, "field 'tvTeacherRewardGold'", TextView.class);
        target.ll_confirm_give = Utils.findRequiredViewAsType(source, R.id.ll_confirm_give, "field 'll_confirm_give'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConfirmAssignActivity target = this.target;
        // target is nulled before the fields are cleared, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFinishTime = null;
        target.rvAssignClasses = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.etLeaveMsg = null;
        target.tvLeaveMsgCount = null;
        target.tvConfirmAssign = null;
        target.scrollView = null;
        target.ivLeft = null;
        target.tvStuRewardGold = null;
        target.tvTeacherRewardGold = null;
        target.ll_confirm_give = null;

        // Detaching the listeners drops the anonymous classes, which capture target, so the views
        // stop referencing the activity.
        beginTimeView.setOnClickListener(null);
        beginTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        confirmAssignView.setOnClickListener(null);
        confirmAssignView = null;
    }
}
