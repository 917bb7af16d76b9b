/*
 * Lists the chosen homework items in a bottom popup, with a remove button on each row whose taps
 * go to the child click listener. Type 1 items show their name followed by a highlighted count and
 * a unit.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;

import java.util.List;

public class HomeworkBottomMathAdapter extends BaseQuickAdapter<HomeworkBottomBarEntity, BaseViewHolder> {

    private Context context;
    /**
     * Colour applied to the count digits through an HTML font tag.
     */
    private final String highlightColor = "#0ebeb3";

    public HomeworkBottomMathAdapter(Context context, @Nullable List<HomeworkBottomBarEntity> data) {
        super(R.layout.item_homework_bottom_pop_math, data);
        this.context = context;

    }

    /**
     * Builds HTML and renders it with Html.fromHtml. For example, name Algebra, count 3 and unit 个
     * become Algebra<font color='#0ebeb3'>3</font>个, with only the 3 coloured.
     */
    private void setCountText(TextView tv_content, String courseName, int count, String textType) {
        String temp = "<font color='" + highlightColor + "'>" + count + "</font>";
        tv_content.setText(Html.fromHtml(courseName + temp + textType));
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkBottomBarEntity item) {
        helper.addOnClickListener(R.id.iv_remove);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Only type 1 writes tv_content; for any other type the view keeps the text it already
        // had, which on a recycled row is the previous item's.
        switch (item.type) {
            case 1:
                setCountText(tv_content, item.name, item.sel_count, "个");
                break;
        }

    }
}
