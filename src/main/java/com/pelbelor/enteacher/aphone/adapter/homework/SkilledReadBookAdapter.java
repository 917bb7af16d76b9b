/*
 * Binds lessons for a fluent-reading assignment. Each row has a unit remark, a name, an arranged
 * marker, a button for the chosen read count and a details link. Taps on the button and the link
 * go to the adapter's child click listener. The button's width, text and color depend on
 * sel_count. When the current user's type is 2, the details link is hidden.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import zhl.common.utils.DensityUtils;

import java.util.List;

public class SkilledReadBookAdapter extends BaseQuickAdapter<LessonDataEntity, BaseViewHolder> {
    private Context context;

    public SkilledReadBookAdapter(Context context, @Nullable List<LessonDataEntity> data) {
        super(R.layout.item_recite_book, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonDataEntity item) {
        helper.addOnClickListener(R.id.tv_select);
        helper.addOnClickListener(R.id.tv_book_detail);
        helper.setText(R.id.tv_unit, item.remark);
        helper.setText(R.id.tv_title, item.name);
        // setGone shows the marker when has_arranged is 1 and removes it from the layout
        // otherwise.
        helper.setGone(R.id.iv_had_assign,item.has_arranged == 1);
        TextView tv_select = helper.getView(R.id.tv_select);

        // Both branches set width, text and color, so a recycled row keeps none of another
        // lesson's state. For example, sel_count 3 gives a 71dp button reading 熟读3遍, and 0 gives a
        // 48dp button reading 选择熟读次数.
        if (item.sel_count > 0) {
            ViewGroup.LayoutParams layoutParams = tv_select.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(context,71);
            tv_select.setLayoutParams(layoutParams);
            tv_select.setText("熟读" + item.sel_count + "遍");
            tv_select.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        } else {
            ViewGroup.LayoutParams layoutParams = tv_select.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(context,48 );
            tv_select.setLayoutParams(layoutParams);
            tv_select.setText("选择熟读次数");
            tv_select.setTextColor(mContext.getResources().getColor(R.color.themecolor_text_hightlight));
        }
        // INVISIBLE keeps the link's space in the row, so the other views don't shift.
        if (App.getCurrentUser().type == 2)
            helper.getView(R.id.tv_book_detail).setVisibility(View.INVISIBLE);
    }
}
