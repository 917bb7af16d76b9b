/*
 * Lists score groups for evaluating homework, each showing its name, a check icon and how many
 * students of the group's list are selected. The count is recomputed on every bind by scanning
 * isSelect on each StudentReportEntity, so the icon follows selection changes made elsewhere once
 * the list is refreshed. Taps on the icon go to the OnScoreCheckListener set through
 * setScoreListener, which receives the view and the adapter position; the adapter itself changes
 * no selection.
 */
package com.pelbelor.enteacher.aphone.adapter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;

import java.util.List;

/**
 * @desc:评价作业-评价学生
 */
public class EvaluationChooseScoreAdapter extends BaseQuickAdapter<ChooseScoreEntity, BaseViewHolder> {
    public EvaluationChooseScoreAdapter(@Nullable List<ChooseScoreEntity> data) {
        super(data);
    }

    public EvaluationChooseScoreAdapter(int layoutResId, @Nullable List<ChooseScoreEntity> data) {
        super(layoutResId, data);
    }

    public EvaluationChooseScoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseScoreEntity item) {

        TextView tv_scorename = helper.getView(R.id.tv_choosescore_title);
        ImageView img_check = helper.getView(R.id.img_choosescore_check);
        TextView tv_studentCount = helper.getView(R.id.tv_choosescore_student_count);

        tv_scorename.setText(item.getScoreName());
        int selectCount = 0;
        boolean isAllChecked = false;
        // Counts students whose isSelect is 1, and any other value counts as unselected. For three
        // students with flags 1, 0, 1 the label reads 选择2/3个学生.
        for (StudentReportEntity studentListsEntity : item.getStudentLists()) {
            if (studentListsEntity.isSelect == 1) {
                selectCount++;
            }
        }
        if (selectCount > 0) {
            isAllChecked = true;
            img_check.setImageResource(R.mipmap.icon_authsetting_check);
            tv_studentCount.setText("选择" + selectCount + "/" + item.getStudentLists().size() + "个学生");
        } else {
            img_check.setImageResource(R.mipmap.icon_authsetting_uncheck);
            tv_studentCount.setText("共" + item.getStudentLists().size() + "个学生");
        }
        // The tag holds true when at least one student is selected, so the listener can read the
        // icon's current state from the view it receives.
        img_check.setTag(isAllChecked);
        img_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty group ignores the tap, apart from the click tracking below.
                if (item.getStudentLists().size() != 0) {
                    if (listener != null) {
                        listener.onCheckClick(v, helper.getAdapterPosition());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs last, so the icon of an empty group overrides the unchecked icon set above.
        if (item.getStudentLists().size() == 0) {
            img_check.setImageResource(R.mipmap.icon_auth_uncanselect_cb);
        }
    }

    EvaluationChooseScoreAdapter.OnScoreCheckListener listener;

    public void setScoreListener(EvaluationChooseScoreAdapter.OnScoreCheckListener listener) {
        this.listener = listener;
    }

    public interface OnScoreCheckListener {
        void onCheckClick(View view, int position);
    }
}
