/*
 * Lists students who have not finished their homework, each with a display name, an urge button
 * and a check mark. The check mark flips the student's isSelect flag between 1 and 0 on the entity
 * itself and updates the icon in place without a rebind. It then tells the OnItemCheckListener the
 * student's index in the data. The urge button is reported through the base adapter's child-click
 * callback.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;

import java.util.ArrayList;

/**
 * 未完成作业的学生列表
 */
public class UnFinishStudentListAdapter extends BaseQuickAdapter<StudentReportEntity, BaseViewHolder> {
    private final ArrayList<StudentReportEntity> students;
    private int selectedCount;
    private com.pelbelor.enteacher.aphone.adapter.homework.UnFinishStudentListAdapter.OnItemCheckListener itemClickListener;

    public UnFinishStudentListAdapter(@Nullable ArrayList<StudentReportEntity> data) {
        super(R.layout.item_unfinish_student_info, data);
        students = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentReportEntity student) {
        // Shows the roster name, falling back to the student's own name when the roster name is
        // empty.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(student.student_roster_name) ? student.student_name : student.student_roster_name);

        helper.addOnClickListener(R.id.tv_urged);

        // Any isSelect value other than 1 counts as unchecked.
        if (student.isSelect == 1) {
            helper.getView(R.id.iv_check).setSelected(true);
        } else {
            helper.getView(R.id.iv_check).setSelected(false);
        }

        helper.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (student.isSelect == 1) {
                    helper.getView(R.id.iv_check).setSelected(false);
                    student.isSelect = 0;
                } else {
                    helper.getView(R.id.iv_check).setSelected(true);
                    student.isSelect = 1;
                }
                if (itemClickListener != null) {
                    // The index is looked up with indexOf at click time, so it stays correct after
                    // the list shifts. It is -1 if the student is no longer in the data.
                    itemClickListener.onItemChecked(getData().indexOf(student));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setItemClickListener(com.pelbelor.enteacher.aphone.adapter.homework.UnFinishStudentListAdapter.OnItemCheckListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(int pos);
    }
}
