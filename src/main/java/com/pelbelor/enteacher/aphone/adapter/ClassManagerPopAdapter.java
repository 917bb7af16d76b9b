/*
 * Lists the popup menu's add options by name and hides the divider line on the row that shares the
 * last option's name.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassManagerAddEntity;

import java.util.List;

public class ClassManagerPopAdapter extends BaseQuickAdapter<ClassManagerAddEntity,BaseViewHolder> {

    public ClassManagerPopAdapter(@Nullable List<ClassManagerAddEntity> data) {
        super(R.layout.item_popwindow_classmanager_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassManagerAddEntity entity) {
        helper.setText(R.id.pop_name,entity.getName());
        // Rows are matched by name, not by position, so every row whose name equals the last
        // item's name hides its divider, and all the other rows show theirs.
        if(entity.getName().equals(mData.get(mData.size()-1).getName())){
            helper.getView(R.id.divideLine).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.divideLine).setVisibility(View.VISIBLE);
        }
    }
}
