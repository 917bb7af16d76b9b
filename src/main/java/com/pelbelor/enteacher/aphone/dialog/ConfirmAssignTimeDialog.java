/*
 * Bottom dialog that offers four deadline choices; each click reports a fixed label string to the
 * DeadLineCallback, if set, and then dismisses. The begin-time text and the today option's
 * visibility may be set before or after binding. setBeginTimeText keeps the text and applies it at
 * bind time, while updateTodayVisibility does nothing until todayView exists.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class ConfirmAssignTimeDialog extends BaseFragmentDialog implements View.OnClickListener {

    public DeadLineCallback deadLineCallback;

    private TextView todayView;

    private TextView beginTimeView;

    private String beginTimeText;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_confirm_assign_deadline;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog baseFragmentDialog) {
        // Outside taps close the dialog, which sits at the bottom of the screen and takes the size
        // of its content.
        baseFragmentDialog.getDialog().setCanceledOnTouchOutside(true);
        setDimAmount(0.8f);
        Window window = baseFragmentDialog.getDialog().getWindow();
        // Listeners and views are wired only when the window exists; without one, todayView and
        // beginTimeView stay null.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.iv_close, this);
            holder.setOnClickListener2(R.id.time_today, this);
            holder.setOnClickListener2(R.id.time_next_day, this);
            holder.setOnClickListener2(R.id.time_next_week, this);
            holder.setOnClickListener2(R.id.time_choose, this);
            todayView = (TextView) holder.findView(R.id.time_today);
            beginTimeView = (TextView) holder.findView(R.id.tv_begin_time);
            // Applies text stored before the view was bound.
            setBeginTimeText(beginTimeText);
        }
    }

    /**
     * The publish time the deadline is counted from. Kept until the dialog's view is bound, then
     * shown in its tv_begin_time view.
     */
    public void setBeginTimeText(String text) {
        beginTimeText = text;
        // A null text is stored but leaves the view unchanged.
        if (beginTimeView != null && text != null) {
            beginTimeView.setText(text);
        }
    }

    public void setDeadLineCallback(DeadLineCallback callback) {
        deadLineCallback = callback;
    }

    /**
     * Before TimeUtils.getTodayDeadline() the today option is always shown. Past it, true hides
     * the option and false shows it.
     */
    public void updateTodayVisibility(boolean isVisiable) {
        if (todayView == null) {
            return;
        }
        //当前时间已过当日截止时间时，按参数决定是否隐藏当日选项
        if (System.currentTimeMillis() > TimeUtils.getTodayDeadline().getTime()) {
            if (isVisiable) {
                todayView.setVisibility(View.GONE);
            } else {
                todayView.setVisibility(View.VISIBLE);
            }
        } else {
            todayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The labels are passed as-is, so the receiver must compare these exact strings.
        switch (v.getId()) {
            case R.id.time_today:
                if (deadLineCallback != null) {
                    deadLineCallback.onTimeSelected("当日 22:00");
                }
                break;
            case R.id.time_next_day:
                if (deadLineCallback != null) {
                    deadLineCallback.onTimeSelected("次日 22:00");
                }
                break;
            case R.id.time_next_week:
                if (deadLineCallback != null) {
                    deadLineCallback.onTimeSelected("一周后");
                }
                break;
            case R.id.time_choose:
                if (deadLineCallback != null) {
                    deadLineCallback.onTimeSelected("自选时间");
                }
                break;
        }
        // Every click dismisses, including iv_close, which reports nothing.
        dismiss();
    }

    public interface DeadLineCallback {
        void onTimeSelected(String time);
    }
}
