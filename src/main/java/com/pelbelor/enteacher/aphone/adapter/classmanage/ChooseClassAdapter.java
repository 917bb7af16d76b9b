/*
 * Shows selectable classes by name, each with a join button. The button is hidden for classes
 * whose class_status is 2, and its clicks reach the host through BaseQuickAdapter's child-click
 * listener.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassAdapter extends BaseQuickAdapter<ClassEntity, BaseViewHolder> {

    private Context context;
    private ArrayList<ClassListEntity> classList;

    public ChooseClassAdapter(Context context, @Nullable List<ClassEntity> data) {
        super(R.layout.item_choose_class, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassEntity item) {
        helper.setText(R.id.tv_class_name, item.class_name);
        TextView applyView = helper.getView(R.id.tv_join);
        // Only status 2 hides tv_join; any other status, such as 0 or 1, shows it. Both branches
        // set visibility so recycled rows never keep the previous state.
        if (item.class_status == 2)
            applyView.setVisibility(View.GONE);
        else
            applyView.setVisibility(View.VISIBLE);
        // Registered on every row; a GONE button takes no taps.
        helper.addOnClickListener(R.id.tv_join);
    }

}
