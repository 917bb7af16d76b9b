/*
 * Binds one row per student in a class score table, showing the name, a score and a time column. A
 * student_id of zero or less marks an unclaimed seat with no score. The two constructor flags
 * choose the format. handWrite shows completion instead of points and a dash for time. laoji
 * replaces the time column with a formatted date and time, and shows scores as star counts,
 * overwriting what the handWrite branch wrote.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.StudentAnalysisDetailEntity;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.util.List;

public class ScaleDetailAdapter extends BaseQuickAdapter<StudentAnalysisDetailEntity, BaseViewHolder> {

    private boolean laoji;

    private boolean handWrite;

    /**
     * Both flags stay fixed for the adapter's life. laoji is checked after the score text is
     * written, so when both flags are true the laoji formatting wins for score and time.
     */
    public ScaleDetailAdapter(@Nullable List<StudentAnalysisDetailEntity> data, boolean isHandWrite, boolean isLaoji) {
        super(R.layout.item_homework_scale_detail, data);
        this.handWrite = isHandWrite;
        this.laoji = isLaoji;

    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAnalysisDetailEntity item) {
        //姓名
        helper.setText(R.id.tv_name, item.student_name);

        final TextView tvUseTime = helper.getView(R.id.tv_use_time);

        if (item.student_id <= 0) {
            helper.setText(R.id.tv_average_score, "-");
            tvUseTime.setTextColor(Color.parseColor("#f60e86"));
            tvUseTime.setText("未认领");
        } else {
            // The color is reset because an unclaimed row may have left another color on this
            // recycled view.
            tvUseTime.setTextColor(Color.parseColor("#999999"));
            String spend_time = "-";
            //平均分、手写板显示已完成
            if (item.score > -1) {
                if (handWrite) {
                    helper.setText(R.id.tv_average_score, "已完成");
                }else {
                    helper.setText(R.id.tv_average_score, item.score + "分");
                }
            } else {
                if (handWrite) {
                    helper.setText(R.id.tv_average_score, "未完成");
                }else {
                    helper.setText(R.id.tv_average_score, "-");
                }
            }

            //用时 手写板显示 -
            if (laoji) {
                StringBuilder sb = new StringBuilder();
                long spendTime = item.spend_time;
                tvUseTime.setTextSize(12f);
                if (spendTime == 0) {
                    helper.setText(R.id.tv_use_time, "-");
                } else {
                    // spend_time is multiplied by 1000 before it goes to formatMillis, so a stored
                    // 90 becomes 90000. The shown text is the DATE_PATTERN result, a line break,
                    // then the TIME_PATTERN result, drawn at 12sp.
                    spendTime = spendTime * 1000;
                    helper.setText(R.id.tv_use_time, sb.append(TimeUtils.formatMillis(spendTime, TimeUtils.DATE_PATTERN)).append("\n").append(TimeUtils.formatMillis(spendTime, TimeUtils.TIME_PATTERN)).toString());
                }
                // Only exactly -1 shows a dash here. Any other value shows a star count, replacing
                // the score text set above.
                if (item.score == -1)
                    helper.setText(R.id.tv_average_score, "-");
                else
                    helper.setText(R.id.tv_average_score, item.score + "颗星");
            } else {
                if (handWrite) {
                    helper.setText(R.id.tv_use_time,"-");
                }else {
                    // Zero or negative times keep the dash. For example, 125 becomes 2分5秒, because
                    // 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
                    if (item.spend_time > 0) {
                        spend_time = item.spend_time / 60 + "分" + item.spend_time % 60 + "秒";
                    }
                    helper.setText(R.id.tv_use_time, spend_time);
                }
            }
        }
    }
}
