/*
 * Lists plain grade strings in a dialog, one per row, each with a choose button whose clicks are
 * reported through BaseQuickAdapter's child-click listener.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

public class ChooseGradeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public ChooseGradeDialogAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_choose_grade_dialog, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The host receives the adapter position and reads the matching string from the data list.
        helper.addOnClickListener(R.id.tv_choose);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item);
    }

}
