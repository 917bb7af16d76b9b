package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherEntity;

import java.util.List;

/**
 * Shows teachers from the same school for a transfer, with two row kinds: type 1 is a header and
 * type 2 is a teacher row with a transfer button. The header wraps the entity's real_name in a
 * font tag colored with the highlight color inside a fixed caption. Teacher rows report taps on
 * the transfer button through the adapter's child-click listener.
 */
public class TeacherTransferAdapter extends BaseMultiItemQuickAdapter<TeacherEntity,BaseViewHolder> {

    /**
     * Kept to read the highlight color when a header row is built.
     */
    private Context context;

    public TeacherTransferAdapter(Context context, List<TeacherEntity> data) {
        super(data);
        addItemType(1, R.layout.item_class_manage_total_teacher);
        addItemType(2, R.layout.item_class_manage_teacher_transfer);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeacherEntity item) {
        switch (item.type) {
            case 1:
                // getColor returns an int that is written straight into the font tag's color
                // attribute before Html.fromHtml parses it.
                String str = "<font color='"+context.getResources().getColor(R.color.themecolor_text_hightlight)+"'>"+item.real_name+"</font>";
                helper.setText(R.id.tv_teacher_total, Html.fromHtml("同校的老师（" + str + "）"));
                break;
            case 2:
                helper.setText(R.id.tv_teacher_name, "" + item.real_name);
                // Taps on the transfer button reach the adapter's child-click listener together
                // with the row position.
                helper.addOnClickListener(R.id.tv_transfer_teacher);
                break;
        }

    }
}
