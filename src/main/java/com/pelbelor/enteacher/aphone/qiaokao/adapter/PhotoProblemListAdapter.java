/*
 * Fills one row per photographed question with its name, its add-time text and a status icon,
 * using the layout id the caller passes in.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionEntity;

/**
 * <p/>
 * description：拍照题目
 */
public class PhotoProblemListAdapter extends BaseQuickAdapter<PhotoQuestionEntity, BaseViewHolder> {

    public PhotoProblemListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoQuestionEntity item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_time, item.add_time_str);
        // Status 1 shows the recorded icon, and any other status shows the unrecorded one.
        helper.setImageResource(R.id.iv_status,item.status == 1?R.mipmap.qk_ic_recorded:R.mipmap.qk_ic_unrecord);
    }
}
