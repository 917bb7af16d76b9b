/*
 * Lists read-count options as strings and marks at most one of them as chosen. selectedPosition
 * holds the chosen row, with -1 meaning none. The setter only stores the value, so the owner must
 * rebind the rows before the new highlight appears; the getter reads the value back.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.List;

public class SkilledReadNumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private int selectedPosition = -1;

    public SkilledReadNumAdapter(Context mcontext, @Nullable List<String> data) {
        super(R.layout.item_skilled_read_sel, data);
        context = mcontext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String num) {
        baseViewHolder.setText(R.id.tv_num, num + "");
        TextView tv_num = baseViewHolder.getView(R.id.tv_num);
        ImageView iv_select = baseViewHolder.getView(R.id.iv_select);

        // The stored index is compared with the holder's layout position. Both branches set the
        // text color, the check icon and the background, and INVISIBLE keeps the icon's space so
        // the number does not shift.
        if (selectedPosition == baseViewHolder.getLayoutPosition()) {
            tv_num.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
            iv_select.setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.rl_skilled_read_sel).setBackgroundColor(Color.parseColor("#F7F8F9"));
        } else {
            tv_num.setTextColor(context.getResources().getColor(R.color.black_text_color3));
            iv_select.setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.rl_skilled_read_sel).setBackgroundColor(Color.WHITE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selPos) {
        selectedPosition = selPos;
    }
}
