/*
 * Lists names in a dialog. Each row has a choose label whose taps reach the owner as child clicks
 * through the base adapter.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

public class ReciteCategoryDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public ReciteCategoryDialogAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_recite_word_category_dialog, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only tv_choose reports child clicks; the name view gets no listener here.
        helper.addOnClickListener(R.id.tv_choose);
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item);
    }



}
