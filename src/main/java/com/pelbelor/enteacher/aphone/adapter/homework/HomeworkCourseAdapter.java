/*
 * Shows a two-kind list of homework preview entries. Title rows carry a day label in bold, and
 * catalog rows carry an English catalog text with a details button.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.preview.WebHomeworkMultipleEntity;

import java.util.List;

public class HomeworkCourseAdapter extends BaseMultiItemQuickAdapter<WebHomeworkMultipleEntity, BaseViewHolder> {



    public HomeworkCourseAdapter(List<WebHomeworkMultipleEntity> data) {
        super(data);
        // Each item's type picks its layout; convert switches on the same types.
        addItemType(WebHomeworkMultipleEntity.TYPE_TITLE, R.layout.item_homework_pre_title);
        addItemType(WebHomeworkMultipleEntity.TYPE_CATALOG, R.layout.item_homework_pre_morread);

    }

    @Override
    protected void convert(BaseViewHolder helper, WebHomeworkMultipleEntity item) {

        switch (helper.getItemViewType()) {
            case WebHomeworkMultipleEntity.TYPE_TITLE:
                TextView categoryTv = helper.getView(R.id.tv_homework_category);
                categoryTv.getPaint().setFakeBoldText(true);
                categoryTv.setText(item.day_index_str);
                break;
            case WebHomeworkMultipleEntity.TYPE_CATALOG:
                // setGone with false removes the remove button from catalog rows.
                helper.setGone(R.id.tv_morning_read_remove, false);
                helper.setText(R.id.tv_morning_read_title,item.entity.catalog_en_text);
                // Taps on the details text reach the adapter's child click listener.
                helper.addOnClickListener(R.id.tv_morning_read_check_detail);
                break;
        }


    }
}
