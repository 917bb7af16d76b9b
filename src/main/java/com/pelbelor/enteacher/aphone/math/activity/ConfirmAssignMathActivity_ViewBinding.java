/*
 * Connects a confirm-assign activity to its layout: the constructor looks up each view by id under
 * a root view and stores it in the activity's fields. Three of those views (begin time, end time,
 * confirm) also get click listeners that all forward to the activity's single onViewClicked
 * method. unbind reverses this by nulling every field and detaching the three listeners, and it
 * may be called only once per binding.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.normal.NoScrollListView;

public class ConfirmAssignMathActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private ConfirmAssignMathActivity target;

    /**
     * Clickable views are also kept here so unbind can remove their listeners after the activity's
     * own fields have been nulled.
     */
    private View viewBeginTime;

    private View viewEndTime;

    private View viewConfirmAssign;

    @UiThread
    public ConfirmAssignMathActivity_ViewBinding(ConfirmAssignMathActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity layout; the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmAssignMathActivity_ViewBinding(final ConfirmAssignMathActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted field text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
        target.rvAssignClasses = Utils.findRequiredViewAsType(source, R.id.rv_assign_classes, "field 'rvAssignClasses'", RecyclerView.class);
        // Clickable views are found once as a plain View and then cast, so one reference fills the
        // field, is remembered for unbind and gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_begin_time, "field 'tvBeginTime' and method 'onViewClicked'");
        target.tvBeginTime = Utils.castView(view, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
        viewBeginTime = view;
        // DebouncingOnClickListener ignores a click that comes right after another before running
        // doClick, so fast double taps do not trigger the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same method with the clicked view, so onViewClicked
                // must tell begin time, end time and confirm apart by the view's id.
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The message box and its counter are only bound here; any text watching is left to the
        // activity.
        target.etLeaveMsg = Utils.findRequiredViewAsType(source, R.id.et_leave_msg, "field 'etLeaveMsg'", EditText.class);
        target.tvLeaveMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_leave_msg_count, "field 'tvLeaveMsgCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_assign, "field 'tvConfirmAssign' and method 'onViewClicked'");
        target.tvConfirmAssign = Utils.castView(view, R.id.tv_confirm_assign, "field 'tvConfirmAssign'", TextView.class);
        viewConfirmAssign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The rest are plain lookups with no listener, so unbind only needs to null them.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_confirm_assign, "field 'scrollView'", ScrollView.class);
        target.amLeftTv = Utils.findRequiredViewAsType(source, R.id.am_left_tv, "field 'amLeftTv'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.amRightTv = Utils.findRequiredViewAsType(source, R.id.am_right_tv, "field 'amRightTv'", TextView.class);
        target.tvStuRewardGold = Utils.findRequiredViewAsType(source, R.id.tv_stu_reward_gold, "field 'tvStuRewardGold'", TextView.class);
        target.tvTeacherRewardGold = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reward_gold, "field 'tvTeacherRewardGold'", TextView.class);
        target.mBcvOffLine = Utils.findRequiredViewAsType(source, R.id.bcv_off_line, "field 'mBcvOffLine'", BaseCardView.class);
        target.mLvOffline = Utils.findRequiredViewAsType(source, R.id.lv_offline, "field 'mLvOffline'", NoScrollListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmAssignMathActivity target = this.target;
        // A second unbind fails here instead of hitting a null dereference further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a retry after an exception in the steps below still
        // reports the bindings as cleared.
        this.target = null;

        target.toolbar = null;
        target.tvFinishTime = null;
        target.rvAssignClasses = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.etLeaveMsg = null;
        target.tvLeaveMsgCount = null;
        target.tvConfirmAssign = null;
        target.scrollView = null;
        target.amLeftTv = null;
        target.ivLeft = null;
        target.toolbarTitle = null;
        target.amRightTv = null;
        target.tvStuRewardGold = null;
        target.tvTeacherRewardGold = null;
        target.mBcvOffLine = null;
        target.mLvOffline = null;

        // Detaching the listeners stops them from keeping a reference to the activity through the
        // anonymous classes.
        viewBeginTime.setOnClickListener(null);
        viewBeginTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewConfirmAssign.setOnClickListener(null);
        viewConfirmAssign = null;
    }
}
