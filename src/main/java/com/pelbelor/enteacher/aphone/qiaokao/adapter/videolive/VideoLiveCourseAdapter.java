/*
 * Shows each live lesson's one-based index, title, start time and course number, and forwards
 * share and enter clicks to the adapter's child click listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter.videolive;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VideoLiveCourseAdapter extends BaseQuickAdapter<LiveCourseEntity, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CANADA);

    public VideoLiveCourseAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCourseEntity item) {
        // Row position 0 is shown as "第1节课".
        helper.setText(R.id.tv_video_live_index, String.format(Locale.CHINA, "第%s节课",helper.getLayoutPosition()+1));
        helper.setText(R.id.tv_title, item.title);
        // start_time is in seconds, and "M月d日" prints month and day without zero padding.
        helper.setText(R.id.tv_live_time, dateFormat.format(item.start_time*1000L));
        helper.setText(R.id.tv_live_number, String.format(Locale.CHINA, "直播课程号：%s",item.live_no));
        helper.addOnClickListener(R.id.iv_share);
        helper.addOnClickListener(R.id.tb_btn_enter);
    }
}
