/*
 * Lists classes by name for assignment confirmation, one item_confirm_assign_tv row per
 * ClassListEntity. Taps on the name are passed to the adapter's child click listener.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

public class ConfirmAssignMathAdapter extends BaseQuickAdapter<ClassListEntity,BaseViewHolder> {

    private Context context;

    public ConfirmAssignMathAdapter(Context context, @Nullable List<ClassListEntity> data) {
        super(R.layout.item_confirm_assign_tv, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListEntity item) {
        // Concatenating with the empty string makes a null class_name display as the text null
        // instead of passing null to setText.
        helper.setText(R.id.tv_name, ""+item.class_name);
        helper.addOnClickListener(R.id.tv_name);
    }
}
