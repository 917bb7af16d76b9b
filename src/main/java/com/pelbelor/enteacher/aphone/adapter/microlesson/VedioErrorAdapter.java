/*
 * Renders a row of selectable video tabs, each labelled by its position and styled by the isSelect
 * flag of its TaskVideo; toggling the flag and refreshing the list is left to the owner.
 */
package com.pelbelor.enteacher.aphone.adapter.microlesson;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;

import java.util.List;

/**
 * @desc:美录播-选择视频
 */
public class VedioErrorAdapter extends BaseQuickAdapter<RecordedTaskVideo.TaskVideo, BaseViewHolder> {
    public VedioErrorAdapter(@Nullable List<RecordedTaskVideo.TaskVideo> data) {
        super(data);
    }

    public VedioErrorAdapter(int layoutResId, @Nullable List<RecordedTaskVideo.TaskVideo> data) {
        super(layoutResId, data);
    }

    public VedioErrorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordedTaskVideo.TaskVideo item) {

        TextView tv_vedioerror = helper.getView(R.id.tv_vedioerror);
        // The label is one-based: the holder at adapter position 0 reads 视频1, and position 2 reads
        // 视频3.
        tv_vedioerror.setText("视频" + (helper.getAdapterPosition()+1));
        if (item.isSelect){
            tv_vedioerror.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_00d5c8_5dp));
            tv_vedioerror.setTextColor(Color.WHITE);
        }else {
            tv_vedioerror.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_f1f3f6_5dp));
            tv_vedioerror.setTextColor(Color.parseColor("#333333"));
        }
    }


}
