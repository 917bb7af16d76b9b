/*
 * Binds each student statistics row in the award group list. A row shows the name, one count
 * chosen by statisticsType, the score divided by 100, and either an already-awarded mark or a
 * select toggle. formatCount picks the count from the type fixed at construction, so every row in
 * one list shows the same kind of count.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;

import java.util.List;

public class ReportAwardGroupAdapter extends BaseQuickAdapter<StudentStatisticsEntity, BaseViewHolder> {
    /**
     * Chooses which count formatCount shows: 1 finished, 2 on time, 3 passed, 4 excellent
     * homework. Any other value leaves the count text empty.
     */
    private final int statisticsType;

    public ReportAwardGroupAdapter(@Nullable List<StudentStatisticsEntity> data, int statisticsType) {
        super(R.layout.item_report_award_group, data);
        this.statisticsType = statisticsType;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentStatisticsEntity item) {
        TextView view = helper.getView(R.id.tv_select);
        view.setSelected(item.select == 1);
        // setGone shows the view when the flag is true and hides it as GONE otherwise. So exactly
        // one of the awarded label and the select toggle is visible: status 1 shows the label, and
        // any other status shows the toggle.
        helper.setGone(R.id.tv_had_award, item.honor_certificate_status == 1);
        helper.setGone(R.id.tv_select, item.honor_certificate_status != 1);
        helper.setText(R.id.tv_name, item.student_name);
        helper.setText(R.id.tv_finish_item, formatCount(item));
        helper.setText(R.id.tv_score, item.average_score / 100 + "");


    }

    /**
     * Example: statisticsType 2 with on_time_homework_count 7 yields "7"; appending to the empty
     * start string turns the count into text.
     */
    private String formatCount(StudentStatisticsEntity item) {
        String res = "";
        switch (statisticsType) {
            case 1:
                res += item.finish_homework_count;
                break;
            case 2:
                res += item.on_time_homework_count;
                break;
            case 3:
                res += item.pass_homework_count;
                break;
            case 4:
                res += item.excellent_homework_count;
                break;
        }
        return res;
    }

}
