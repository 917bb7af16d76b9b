/*
 * Shows each class name in item_confirm_assign_tv and makes the name clickable.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

public class ConfirmAssignAdapter extends BaseQuickAdapter<ClassListEntity,BaseViewHolder> {
    private Context context;
    public ConfirmAssignAdapter(Context context, @Nullable List<ClassListEntity> data) {
        super(R.layout.item_confirm_assign_tv,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListEntity item) {
        // Concatenation turns a null class_name into the text "null".
        helper.setText(R.id.tv_name,""+item.class_name);
        // Routes taps on the name to the adapter's item-child click listener, which receives the
        // tapped position.
        helper.addOnClickListener(R.id.tv_name);
    }
}
