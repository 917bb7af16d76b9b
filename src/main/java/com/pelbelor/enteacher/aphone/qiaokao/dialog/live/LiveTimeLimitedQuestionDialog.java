/*
 * A bottom dialog for setting up a time-limited question with three radio groups: time limit,
 * number of options and the correct answer. Each checked change parses the chosen button's tag
 * into a question entity, which is created on the first change. convertView checks the first
 * button of each group so these handlers seed default values. Confirm refuses an empty answer and
 * passes the entity to the listener before dismissing.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveTimeLimitedQuestionEn;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class LiveTimeLimitedQuestionDialog extends BaseFragmentDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public interface OnQuestionConfirmListener {
        void onConfirm(LiveTimeLimitedQuestionEn questionEn);
    }

    private OnQuestionConfirmListener listener;

    /**
     * Only onCheckedChanged creates this. onClick dereferences it and relies on the default checks
     * in convertView having run first.
     */
    private LiveTimeLimitedQuestionEn question;
    private RadioGroup rightKeyGroup;

    public static LiveTimeLimitedQuestionDialog newInstance(Activity activity, OnQuestionConfirmListener listener) {
        Bundle bundle = new Bundle();
        LiveTimeLimitedQuestionDialog dialog = new LiveTimeLimitedQuestionDialog();
        // The decor view's pixel width is converted to dp before being passed to setWidth.
        dialog.setWidth(DensityUtils.px2dp(activity, activity.getWindow().getDecorView().getWidth()));
        dialog.setHeight(206, false);
        dialog.setShowBottom(true);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_live_time_limited_question;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog self) {
        // 设置点击事件
        holder.setOnClickListener2(R.id.tv_cancel, this);
        holder.setOnClickListener2(R.id.tv_confirm, this);
        RadioGroup radioGroupTime = (RadioGroup) holder.findView(R.id.rg_time);
        radioGroupTime.setOnCheckedChangeListener(this);
        RadioGroup radioGroupNum = (RadioGroup) holder.findView(R.id.rg_option_count);
        radioGroupNum.setOnCheckedChangeListener(this);
        // This must be assigned before the default checks below, because the option-count handler
        // loops over this group's buttons.
        rightKeyGroup = (RadioGroup) holder.findView(R.id.rg_right_key);
        // Listeners are attached before the first buttons are checked. This means each default
        // check goes through onCheckedChanged and fills in question.
        rightKeyGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroupTime.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroupNum.getChildAt(0)).setChecked(true);
        ((RadioButton) rightKeyGroup.getChildAt(0)).setChecked(true);
    }

    public void setListener(OnQuestionConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The entity is created on the first checked change, which is the first default check in
        // convertView.
        if (question == null) {
            question = new LiveTimeLimitedQuestionEn();
        }

        switch (group.getId()) {
            case R.id.rg_time:
                View timeButton = group.findViewById(checkedId);
                // The button tag holds the number of seconds as text. Integer.valueOf throws if a
                // tag is not numeric.
                question.limit_time = Integer.valueOf(timeButton.getTag().toString());
                break;
            case R.id.rg_option_count:
                View countButton = group.findViewById(checkedId);
                question.number_of_options = Integer.valueOf(countButton.getTag().toString());
                // Answer buttons at positions at or beyond the option count are hidden. For
                // example, a count of 3 with 5 answer buttons keeps indexes 0–2 visible and hides
                // 3 and 4.
                for (int index = 0; index < rightKeyGroup.getChildCount(); index++) {
                    RadioButton button = (RadioButton) rightKeyGroup.getChildAt(index);
                    if (index < question.number_of_options) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                        // The chosen answer points to a button that is now hidden, so the answer
                        // is cleared.
                        if (button.getTag().toString().equals(question.right_answer)) {
                            question.right_answer = null;
                            // The listener is detached during clearCheck. Otherwise this handler
                            // would run with checkedId -1, findViewById would find no button, and
                            // getTag would fail.
                            rightKeyGroup.setOnCheckedChangeListener(null);
                            rightKeyGroup.clearCheck();
                            rightKeyGroup.setOnCheckedChangeListener(this);
                        }
                    }
                }
                break;
            case R.id.rg_right_key:
                View keyButton = group.findViewById(checkedId);
                // The answer is stored as the button's tag text with spaces trimmed.
                question.right_answer = keyButton.getTag().toString().trim();
                break;

        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm with an empty answer shows a toast and leaves the dialog open. The click is
        // tracked before the early return so it is still recorded.
        if (v.getId() == R.id.tv_confirm) {
            if (TextUtils.isEmpty(question.right_answer)) {
                ToastUtils.show("请选择正确答案");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                listener.onConfirm(question);
            }
        }
        // Cancel or any other click reaches here without calling the listener.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
