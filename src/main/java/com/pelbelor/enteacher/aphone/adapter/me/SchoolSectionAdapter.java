/*
 * Binds each SchoolSectionEntity into a list row that shows its name. The item's isSelect flag
 * switches the row between a highlighted and a normal background and text colour. Selection state
 * lives on the entities, so a row's look only changes when its data is bound again.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.me.SchoolSectionEntity;

import java.util.List;

public class SchoolSectionAdapter extends BaseQuickAdapter<SchoolSectionEntity, BaseViewHolder> {
    public SchoolSectionAdapter(int layoutResId) {
        super(layoutResId);

    }

    public SchoolSectionAdapter(@Nullable List<SchoolSectionEntity> data) {
        super(data);
    }

    public SchoolSectionAdapter(int layoutResId, @Nullable List<SchoolSectionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolSectionEntity item) {
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // selected look of the item it showed before.
        View tvSection = helper.getView(R.id.view_schoolsection);
        TextView tvSectionName = helper.getView(R.id.tv_schoolsection_name);
        tvSectionName.setText(item.getName());
        if(item.isSelect()){
            tvSection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_schoolsection_select));
            tvSectionName.setTextColor(mContext.getResources().getColor(R.color.themecolor_text_hightlight));
        }else{
            tvSection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_schoolsection_normal));
            tvSectionName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
    }
}
