/*
 * Lays out students as name tags in a flow layout, one text item per report entry.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class StudentNameAdapter extends TagAdapter<StudentReportEntity> {

    private Context context;
    public int selectedPosition;

    public StudentNameAdapter(Context context, ArrayList<StudentReportEntity> stuList) {
        super(stuList);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, StudentReportEntity student) {
        // Inflated without a parent, so the flow layout decides the item's layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_horizontal_tv, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // The roster name wins when present. When it is null or empty the student's own name is
        // shown, e.g. roster name "" and student name "A" displays "A".
        tvName.setText(TextUtils.isEmpty(student.student_roster_name) ? student.student_name : student.student_roster_name);
        return  view;

    }
}
