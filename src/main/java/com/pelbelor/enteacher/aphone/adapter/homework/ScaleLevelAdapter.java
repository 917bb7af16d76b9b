/*
 * Renders a list of level labels, each optionally paired with a number from a parallel list, and
 * highlights one row as selected. The selected index starts at 0, so the first row is highlighted
 * until setSelectedPosition changes it. Colors are applied only in convert, so a caller must
 * rebind the rows, for example with notifyDataSetChanged, before a new selection shows.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;

/**
 * 课程作业-查看课程-班级报告-班级详情切换等级
 */
public class ScaleLevelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Indexed by the same position as the label list. It may be null, shorter than the label list,
     * or hold empty entries.
     */
    private ArrayList<String> numLevels;
    private int selectedPosition = 0;

    public ScaleLevelAdapter(ArrayList<String> levelStr_list, ArrayList<String> levelNum_list) {
        super(R.layout.item_homework_scale_level, levelStr_list);
        this.numLevels = levelNum_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text_level, item);

        FrameLayout flLevel = helper.getView(R.id.fl_level);
        LinearLayout llLevel = helper.getView(R.id.ll_level);
        TextView tvTextLevel = helper.getView(R.id.tv_text_level);
        TextView tvNumLevel = helper.getView(R.id.tv_num_level);

        // Both branches set every background and text color, so a recycled row never keeps the
        // highlight of another position.
        if (helper.getLayoutPosition() == selectedPosition) {
            llLevel.setBackgroundColor(Color.WHITE);
            flLevel.setBackgroundColor(Color.WHITE);
            tvTextLevel.setTextColor(Color.parseColor("#05b9d3"));
            tvNumLevel.setTextColor(Color.parseColor("#05b9d3"));
        }else {
            llLevel.setBackgroundColor(Color.TRANSPARENT);
            flLevel.setBackgroundColor(Color.TRANSPARENT);
            tvTextLevel.setTextColor(Color.parseColor("#555555"));
            tvNumLevel.setTextColor(Color.parseColor("#555555"));
        }

        // Example with labels [A, B, C] and numbers [5, ""]: row 0 shows 5. Row 1 hides the number
        // because its entry is empty. Row 2 hides it because it lies past the end of the list. A
        // null or empty list hides the number on every row.
        if (numLevels != null && numLevels.size() > 0) {
            if (helper.getLayoutPosition() < numLevels.size()) {
                if (TextUtils.isEmpty(numLevels.get(helper.getLayoutPosition()))) {
                    tvNumLevel.setVisibility(View.GONE);
                } else {
                    tvNumLevel.setVisibility(View.VISIBLE);
                    tvNumLevel.setText(numLevels.get(helper.getLayoutPosition()));
                }
            } else {
                tvNumLevel.setVisibility(View.GONE);
            }
        } else {
            tvNumLevel.setVisibility(View.GONE);
        }

    }

    public void setSelectedPosition(int select_pos) {
        this.selectedPosition = select_pos;
    }
}
