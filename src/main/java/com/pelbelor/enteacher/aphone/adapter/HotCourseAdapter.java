/*
 * Shows each homework item type as a hot-course tile. The icon is loaded from icon_url as an HTTP
 * Uri, and the name is shown below it. A hot badge is visible only when hot_status is 1.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import java.util.List;

import image.fresco.FrescoHelper;

/**
 * hot课程列表
 *
 */
public class HotCourseAdapter extends BaseQuickAdapter<HomeworkItemTypeEntity, BaseViewHolder> {

    private Context context;

    public HotCourseAdapter(Context context, @Nullable List<HomeworkItemTypeEntity> data) {
        super(R.layout.item_hot_course, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemTypeEntity item) {
        ImageView hot_img = helper.getView(R.id.hot_img);
        TextView hot_name = helper.getView(R.id.hot_name);
        Button hot_icon = helper.getView(R.id.hot_icon);
        hot_img.setImageURI(FrescoHelper.httpUri(item.icon_url));
        hot_name.setText(item.name);
        // Any other status makes the badge INVISIBLE, not GONE, so the tile layout keeps the same
        // size whether or not the course is hot.
        if(item.hot_status == 1){
            hot_icon.setVisibility(View.VISIBLE);
        }else{
            hot_icon.setVisibility(View.INVISIBLE);
        }
    }
}
