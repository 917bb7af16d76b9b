/*
 * Shows class names given as plain strings, and makes each name clickable through
 * BaseQuickAdapter's child-click listener.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public ClassAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_class_manage_class_name, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Concatenation shows a null entry as the text "null" instead of passing null to setText.
        helper.setText(R.id.tv_class_name, "" + item);
        helper.addOnClickListener(R.id.tv_class_name);
    }

}
