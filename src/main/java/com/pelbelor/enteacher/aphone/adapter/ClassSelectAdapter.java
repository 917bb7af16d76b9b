/*
 * Renders each DistanceEntity as a selectable row with its name. A checked entry shows the check
 * icon on a #F7F8F9 background, and an unchecked entry hides the icon on a white one.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;

import java.util.List;

public class ClassSelectAdapter extends BaseQuickAdapter<DistanceEntity,BaseViewHolder> {
    public ClassSelectAdapter(int layoutResId, @Nullable List<DistanceEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistanceEntity item) {

        TextView tv_text = helper.getView(R.id.tv_text);
        ImageView iv_text = helper.getView(R.id.iv_text);
        View piview = helper.getView(R.id.view_class_selector);
        tv_text.setText(item.name);
        // Both branches reset the icon and background because rows are recycled. INVISIBLE keeps
        // the icon's space, so the text does not shift when the selection changes.
        if(item.ischecked){
            iv_text.setVisibility(View.VISIBLE);
            piview.setBackgroundColor(Color.parseColor("#F7F8F9"));
        }else {
            iv_text.setVisibility(View.INVISIBLE);
            piview.setBackgroundColor(Color.WHITE);
        }
    }
}
