/*
 * Shows each student in an award category as a name cell in a grid. It supplies the item layout,
 * the view holder and the per-cell binding to SelectableListAdapter. The ViewHolder fills mTvName
 * through ButterKnife when it is constructed.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.SelectableListAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;

public class ReportStatisticsNameAdapter extends SelectableListAdapter<StudentStatisticsEntity, ReportStatisticsNameAdapter.ViewHolder> {

    public ReportStatisticsNameAdapter(Context context) {
        super(context);
    }

    /**
     * ButterKnife.bind fills mTvName through the matching binding class, so the field is set
     * before bindView runs.
     */
    static class ViewHolder extends SelectableListAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_report_award_list;
    }

    @Override
    public void bindView(ViewHolder viewHolder, StudentStatisticsEntity setBean, int position, View convertView) {
        // The text is set on every bind, so a recycled cell never keeps an earlier student's name.
        viewHolder.mTvName.setText(setBean.student_name);
    }
}
