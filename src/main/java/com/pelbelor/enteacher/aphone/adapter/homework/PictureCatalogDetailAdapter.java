/*
 * Lists the courses of one catalog unit as cells. Each cell has an image, English and Chinese
 * text, an add/remove tag and an assigned marker. Tag taps are only registered as child clicks
 * here, so whoever owns the adapter handles them through the base adapter's child-click callback.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import image.fresco.FrescoHelper;

import java.util.List;

/**
 * 描述  图谱目录-单元内容
 */
public class PictureCatalogDetailAdapter extends BaseQuickAdapter<InnerCourseListEntity, BaseViewHolder> {

    public PictureCatalogDetailAdapter(@Nullable List<InnerCourseListEntity> data) {
        super(R.layout.item_photo_catalog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InnerCourseListEntity item) {
        SimpleDraweeView imgItem = helper.getView(R.id.sdv_item_img);
        TextView tvTag = helper.getView(R.id.tv_tag);
        helper.setText(R.id.tv_item_title, item.getCatalog_en_text());
        imgItem.setImageURI(FrescoHelper.httpUri(item.image_url));
        // A sel_count of 1 shows the tag as selected with "- 移除"; any other value shows "+ 添加".
        tvTag.setSelected(item.sel_count == 1);
        tvTag.setText(item.sel_count == 1 ? "- 移除" : "+ 添加");
        helper.addOnClickListener(R.id.tv_tag);
        helper.setText(R.id.tv_item_title, item.getCatalog_en_text());
        helper.setText(R.id.tv_item_hint, item.getCatalog_zh_text());
        // has_arranged 1 shows the marker; otherwise it is GONE and takes no space.
        helper.setGone(R.id.iv_had_assign, item.has_arranged == 1);

    }

}
