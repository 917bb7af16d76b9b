/*
 * Two-type list for handing class authority to another teacher. Type 1 rows use a summary header
 * layout, and type 2 rows list one teacher with a transfer button. BaseMultiItemQuickAdapter picks
 * each row's layout by item type through addItemType, and convert fills it by switching on
 * item.type.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

public class ClassAuthTransferAdapter extends BaseMultiItemQuickAdapter<ClassListEntity.TeacherInfo, BaseViewHolder> {

    private Context context;

    public ClassAuthTransferAdapter(Context context, List<ClassListEntity.TeacherInfo> data) {
        super(data);
        // These keys match the item.type cases handled in convert.
        addItemType(1, R.layout.item_class_manage_total_teacher);
        addItemType(2, R.layout.item_class_manage_teacher_transfer);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListEntity.TeacherInfo item) {
        switch (item.type) {
            case 1:
                // Builds an HTML font tag so that only teacher_name inside the header label takes
                // the highlight colour.
                int color = context.getResources().getColor(R.color.themecolor_text_hightlight);
                String content = "<font color='" + color + "'>" + item.teacher_name + "</font>";
                helper.setText(R.id.tv_teacher_total, Html.fromHtml("同班级老师（" + content + "）"));
                break;
            case 2:
                helper.setText(R.id.tv_teacher_name, "" + item.teacher_name);
                // The transfer button's clicks go to the host's child-click listener with the
                // row's position.
                helper.addOnClickListener(R.id.tv_transfer_teacher);
                break;
        }
    }

}
