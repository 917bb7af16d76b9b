/*
 * Shows catalog entries as rows with a video image, a title, a total question count, an arranged
 * marker and a select button. The button's selected state and its select or remove text follow
 * sel_count. Taps on the select and detail buttons go to the adapter's child click listener.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class InnerCommonMathAdapter extends BaseQuickAdapter<CatalogLevelBaseEntity,BaseViewHolder>{

    public InnerCommonMathAdapter(@Nullable List<CatalogLevelBaseEntity> data) {
        super(R.layout.item_homewrok_math_catalog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogLevelBaseEntity itemData) {
        SimpleDraweeView iv_pic = helper.getView(R.id.iv_video_img);
        // FrescoHelper.httpUri builds the Uri that the SimpleDraweeView loads for the video
        // thumbnail.
        iv_pic.setImageURI(FrescoHelper.httpUri(itemData.video_image_url));
        helper.addOnClickListener(R.id.tv_select);
        helper.addOnClickListener(R.id.tv_detail);
        helper.setText(R.id.tv_title,itemData.catalog_zh_text);
        // Uses question_num as the total, for example 共12题 when question_num is 12.
        helper.setText(R.id.tv_num,"共"+itemData.question_num+"题");
        // The arranged marker is visible only when has_arranged is exactly 1 and gone otherwise.
        helper.setGone(R.id.iv_had_assign,itemData.has_arranged==1);
        TextView tv_select = helper.getView(R.id.tv_select);
        // Any nonzero sel_count shows the selected remove (移除) state; zero shows select (选择). Both
        // branches set the state so recycled rows never keep a stale label.
        if(itemData.sel_count!=0){
            tv_select.setSelected(true);
            tv_select.setText("移除");
        }else{
            tv_select.setSelected(false);
            tv_select.setText("选择");
        }
    }
}
