/*
 * Binds each word of a catalog to a row showing its English text, a color for importance, an
 * arranged marker and a select or remove toggle. The toggle's look comes from the item's isSel
 * flag. Taps on the toggle are reported through the adapter's child click listener rather than
 * handled here.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.WordByCatalogEntity;

import java.util.List;

/**
 * 课程作业-制作课程-背词-背词
 */

public class ReciteWordAdapter extends BaseQuickAdapter<WordByCatalogEntity, BaseViewHolder> {
    private Context context;

    public ReciteWordAdapter(Context context, @Nullable List<WordByCatalogEntity> data) {
        super(R.layout.item_recite_word_sel_status, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WordByCatalogEntity item) {
        helper.addOnClickListener(R.id.tv_status);
        TextView tv_word = helper.getView(R.id.tv_word);
        TextView tv_status = helper.getView(R.id.tv_status);

        // Words with if_importance equal to 1 get the green text color. Any other value, including
        // 0, gets the default text color, which also resets a recycled row.
        if (item.if_importance == 1){
            tv_word.setTextColor(ContextCompat.getColor(context, R.color.text_green_00dd7d));
        }else {
            tv_word.setTextColor(ContextCompat.getColor(context, R.color.black_text_color3));
        }

        // The assigned marker shows only when has_arranged is exactly 1.
        helper.setVisible(R.id.iv_had_assign, item.has_arranged == 1);
        tv_word.setText((item.english_text)+"");
        // isSel sets the selected state, label and color together: selected rows read 移除 (remove)
        // in btncolor_orange, and the others read 选择 (select) in btncolor_blue.
        if (item.isSel) {
            tv_status.setSelected(true);
            tv_status.setText("移除");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
        } else {
            tv_status.setSelected(false);
            tv_status.setText("选择");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
        }
    }
}
