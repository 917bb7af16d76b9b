/*
 * Renders class group tag names as a three-column grid and highlights at most one selected tag.
 * Each row's horizontal alignment comes from its adapter position modulo 3. Its background and
 * text color depend on whether that position equals selectedPosition. Calling setSelectedPosition
 * stores the new index and redraws every row, so the previous highlight is cleared in the same
 * pass.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

public class GroupTagNameNewAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Adapter position of the highlighted tag; -1 matches no row, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition=-1;

    public GroupTagNameNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GroupTagNameNewAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public GroupTagNameNewAdapter(@Nullable List<String> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tv_grouptagname = (TextView) helper.getView(R.id.tv_grouptagname);

        tv_grouptagname.setText(item);

        // New params are built on each bind so a recycled view never keeps the alignment rule of
        // its previous position; the margins are in pixels.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 15, 0, 15);//left，top，right，bottom四个方向的margin
        // Row and column are derived from the position. For example, position 7 gives arow 2 and
        // index 1, so that tag is centered; positions 6 and 8 align left and right.
        int arow = helper.getAdapterPosition() / 3;
        int index = helper.getAdapterPosition() - (3 * arow);
        if (index == 0) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (index == 2) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        tv_grouptagname.setLayoutParams(params1);

        // Both branches set background and color, so a recycled view that was highlighted is reset
        // when it shows an unselected tag.
        if (helper.getAdapterPosition() == selectedPosition) {
            tv_grouptagname.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_addgroup_select));
            tv_grouptagname.setTextColor(mContext.getResources().getColor(R.color.themecolor_text_hightlight));
        } else {
            tv_grouptagname.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_addgroup_unselect));
            tv_grouptagname.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is used because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }
}
