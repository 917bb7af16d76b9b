/*
 * Renders popup menu entries. The divider is hidden under the last entry, and selected entries get
 * the highlight color and a visible pop_ok view.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homeschool.MainPopEntity;

import java.util.List;

public class PopwindowAdapter extends BaseQuickAdapter<MainPopEntity, BaseViewHolder> {

    public PopwindowAdapter(@Nullable List<MainPopEntity> data) {
        super(R.layout.item_popwindow_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainPopEntity entity) {
        helper.setText(R.id.pop_name, entity.getName());
        // The last row is found by name, not position, so any entry sharing the last entry's name
        // also loses its divider; names A, B, A hide the divider on rows one and three.
        if (entity.getName().equals(mData.get(mData.size() - 1).getName())) {
            helper.getView(R.id.divideLine).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divideLine).setVisibility(View.VISIBLE);
        }

        if (entity.getSelect()) {
            helper.setTextColor(R.id.pop_name, mContext.getResources().getColor(R.color.themecolor_text_hightlight));
            helper.getView(R.id.pop_ok).setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.pop_name, mContext.getResources().getColor(R.color.text_gray_3));
            // INVISIBLE rather than GONE keeps the space pop_ok occupies, so the row's layout does
            // not shift when selection changes.
            helper.getView(R.id.pop_ok).setVisibility(View.INVISIBLE);
        }
    }
}
