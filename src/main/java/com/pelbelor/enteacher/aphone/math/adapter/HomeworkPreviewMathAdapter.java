/*
 * Shows the homework preview as a sectioned list with two row types. Type 100 rows are section
 * titles with a category name, a count label and a more button. Type 1 rows are catalog entries
 * with a video image, a title and the number of selected questions. Each entity fills only the
 * sub-object its type needs: titleEntity and itemTypeEntity for titles, courseCatalogEntity for
 * catalog rows.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.entity.HomeworkPreviewShowMathEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;

import image.fresco.FrescoHelper;

import java.util.List;

public class HomeworkPreviewMathAdapter extends BaseMultiItemQuickAdapter<HomeworkPreviewShowMathEntity, BaseViewHolder> {



    public HomeworkPreviewMathAdapter(List<HomeworkPreviewShowMathEntity> data) {
        super(data);
        // The item type ids must match each entity's item type; a type with no registered layout
        // here has no row layout.
        addItemType(100, R.layout.item_homework_pre_title);
        addItemType(1,R.layout.item_homewrok_math_catalog_preview);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkPreviewShowMathEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                SimpleDraweeView iv_pic = helper.getView(R.id.iv_video_img);
                // FrescoHelper.httpUri turns the image url into the Uri that the SimpleDraweeView
                // loads.
                iv_pic.setImageURI(FrescoHelper.httpUri(item.courseCatalogEntity.video_image_url));
                helper.setText(R.id.tv_title,item.courseCatalogEntity.catalog_zh_text);
                // Counts the selected guids rather than all questions, so a catalog with 3
                // selected shows 共3题.
                helper.setText(R.id.tv_num,"共"+item.courseCatalogEntity.select_question_guids.size()+"题");
                helper.addOnClickListener(R.id.tv_detail);
                helper.addOnClickListener(R.id.tv_select);
                helper.addOnClickListener(R.id.iv_video_img);
                break;
            case 100:
                TextView categroy = helper.getView(R.id.tv_homework_category);
                TextView count = helper.getView(R.id.tv_homework_count);
                categroy.setText(item.itemTypeEntity.name);
                // The count label text is produced by HomeworkCache from the item type, the
                // title's type and its count.
                count.setText(HomeworkCache.formatCountLabel(item.itemTypeEntity,item.titleEntity.type,item.titleEntity.count));
                helper.addOnClickListener(R.id.tv_more);
                // setGone here shows tv_more when true, so a count of 4 shows the more button and
                // a count of 3 hides it.
                helper.setGone(R.id.tv_more, item.titleEntity.count > 3);
                break;
        }
    }
}
