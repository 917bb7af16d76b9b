/*
 * Binds the list of statistics periods. Each row shows the period name, labelled start and end
 * times, the performance score with a unit suffix, and a rank taken from the row's position.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsEntity;

import java.util.List;

public class ReportStatisticsAdapter extends BaseQuickAdapter<ReportStatisticsEntity, BaseViewHolder> {

    public ReportStatisticsAdapter(@Nullable List<ReportStatisticsEntity> data) {
        super(R.layout.item_report_statistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportStatisticsEntity item) {

        // Taps on the row's main layout go to the adapter's item-child click listener, not to the
        // item click listener.
        helper.addOnClickListener(R.id.ll_main);

        helper.setText(R.id.tv_report_time,item.name);

        helper.setText(R.id.tv_begin_time,"开始时间：" + item.begin_time_str);

        helper.setText(R.id.tv_end_time,"截止时间：" + item.end_time_str);

        helper.setText(R.id.report_score,item.performance_score+"分");

        // Layout position starts at zero, so the first row shows 1.
        helper.setText(R.id.tv_top_pos,""+(helper.getLayoutPosition()+1));
    }
}
