package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;

/**
 * One-layout list adapter of the qiaokao screens. A pre-class material row shows its question
 * picture, its description with the item's check mark, and a play button (child click).
 */
public class QiaokaoAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public QiaokaoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof PreClassDataEntity) {
            PreClassDataEntity entity = (PreClassDataEntity) item;
            SimpleDraweeView cover = helper.getView(R.id.sdv_content_img);
            cover.setImageURI(entity.question_content_url);
            helper.setText(R.id.cb_video_desc, entity.video_desc);
            helper.setChecked(R.id.cb_video_desc, entity.checked);
            helper.addOnClickListener(R.id.bt_play);
        }
    }
}
