/*
 * Lists entries sorted by initial letter. A letter tag appears only on the first row of each
 * letter, and a line shows for entries with no letter. The row whose name equals the school name
 * given at construction gets a light background. convert relies on getPositionForLetter to find
 * the first row for each letter. BaseQuickAdapter builds rows as SortViewHolder, which looks up
 * the four views once.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.InitialsEntity;

import java.util.List;

/**
 * @Describe 排序的adapter
 */
public class SortAdapter extends BaseQuickAdapter<InitialsEntity, SortAdapter.SortViewHolder> {
    private String schoolName;

    public SortAdapter(int layoutResId, @Nullable List<InitialsEntity> data, String currentSchoolName) {
        super(layoutResId, data);
        schoolName = currentSchoolName;
    }

    @Override
    protected void convert(SortViewHolder viewHolder, InitialsEntity entity) {
        // With an empty letter, the line shows and the tag is hidden.
        if (TextUtils.isEmpty(entity.getFirstLetter())) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setVisibility(View.GONE);
        } else {
            // The tag shows only when this row is the first row with its letter; letters A, A, B
            // give first positions 0, 0, 2, so the second row hides its tag.
            int position = getPositionForLetter(entity.getFirstLetter().charAt(0));
            if (viewHolder.getAdapterPosition() == position) {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setText(entity.getFirstLetter());
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
        }

        viewHolder.nameView.setText(entity.getName());
        // Every entry needs a non-null name, since equals is called on it.
        if (entity.getName().equals(schoolName)) {
            viewHolder.initialsLayout.setBackgroundColor(Color.parseColor("#F7F8F9"));

        } else {
            viewHolder.initialsLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 根据字母获取item的位置
     */
    public int getPositionForLetter(int selection) {
        // Returns the index of the first entry whose uppercased first letter equals selection. If
        // none matches, '#' (35) restarts the search at 'Z'; any other letter retries with the
        // previous letter, and going below 'A' returns 0. Example: no 'D' entries and the first
        // 'C' at index 5 make 'D' return 5.
        for (int i = 0; i < getData().size(); i++) {
            String letter = getData().get(i).getFirstLetter();
            if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == selection) {
                return i;
            }
        }
        // # 从Z开始往前查找
        if (selection == 35) {
            return getPositionForLetter((int) 'Z');
        }
        selection = selection - 1;
        if (selection < (int) 'A') {
            return 0;
        }
        return getPositionForLetter(selection);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow row order rather than the entry.
        return position;
    }

    class SortViewHolder extends BaseViewHolder {

        public TextView tagView;
        public TextView nameView;
        public View lineView;
        public RelativeLayout initialsLayout;

        public SortViewHolder(View view) {
            super(view);
            tagView = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            nameView = (TextView) view.findViewById(R.id.tv_lv_item_name);
            lineView = view.findViewById(R.id.view_lv_item_line);
            initialsLayout = (RelativeLayout) view.findViewById(R.id.rl_initials);
        }

    }
}
