/*
 * Shows a class roster with two row kinds: type 1 is a summary header with class number, a hot
 * value and a copy button, and type 2 is a student row with a more button. Each row's type selects
 * both its layout and the fields written in convert.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;

import java.util.List;

public class StudentAdapter  extends BaseMultiItemQuickAdapter<TeacherRosterInfoEntity,BaseViewHolder> {
    public StudentAdapter(Context context, List<TeacherRosterInfoEntity> list) {
        super(list);
        // These keys must match the type values carried by the entities, because the layout for
        // each row is looked up from them.
        addItemType(1, R.layout.item_class_manage_total_stu);
        addItemType(2, R.layout.item_class_manage_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherRosterInfoEntity item) {
        switch (item.type){
            case 1:
                // The header row reuses real_name to fill the total field.
                helper.setText(R.id.tv_stu_total,item.real_name);
                // Concatenating with "" passes a String, so setText does not treat the number as a
                // resource id.
                helper.setText(R.id.tv_class_number,""+item.class_no);
                helper.setText(R.id.tv_hot_index,""+item.hot_rate);
                // Taps are reported through the adapter's child-click listener, not a listener set
                // here.
                helper.addOnClickListener(R.id.iv_copy);
                break;
            case 2:
                helper.addOnClickListener(R.id.iv_more);
                helper.setText(R.id.tv_stu_name,item.real_name);
                helper.setText(R.id.tv_hot_index,"+ "+item.hot_rate);
                break;
        }

    }
}
