/*
 * Binds rows of Chinese texts, each with an expandable body, a preview button and a select or
 * remove button, and styles the row by the item's selected flag. The body text is a fixed string
 * rather than data from the item. The item's isAll flag picks either a long text shown in full or
 * a short one that can be expanded. Clicks on the two buttons go to an ItemActionListener.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ChineseTextEntity;

import java.util.List;

public class ChineseTextAdapter extends BaseQuickAdapter<ChineseTextEntity, ChineseTextAdapter.ViewHolder> {

    /**
     * May stay null, and then both button clicks do nothing.
     */
    public ItemActionListener listener;

    public ChineseTextAdapter(int layoutResId, @Nullable List<ChineseTextEntity> data) {
        super(layoutResId, data);
    }

    public ChineseTextAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, ChineseTextEntity item) {
        // When isAll is true, expanding is turned off and the long text is shown. Otherwise
        // expanding is turned on and the short text is used.
        if (item.isAll()) {
            holder.expandView.setNeedExpend(false);
            holder.expandView.setContent("春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。" +
                    "她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒," +
                    "春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。" +
                    "她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒,春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。" +
                    "她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒,春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。" +
                    "她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒");
        } else {
            holder.expandView.setNeedExpend(true);
            holder.expandView.setContent("春天来了！我们看到了她，我们听到了她，我们闻到了她，我们触到了她。" +
                    "她在柳枝上荡秋千，在风筝尾巴上上摇啊摇的少时诵诗书所所所所所所所所所所所所所所所所收到收到sad撒多撒大大收到阿萨德按时打算的撒打算打算的撒");
        }
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder when the click happens, not when the
                    // row was bound, so it matches where the row sits at that moment.
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });

        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectClick(holder.getLayoutPosition());
                }
            }
        });
        // A selected item gets the remove label and icon and the selected background, and an
        // unselected one gets the add label and icon and the plain background.
        // setCompoundDrawables draws a drawable at its own bounds, so each icon's bounds are set
        // to its minimum size first.
        if (item.isSelect()) {
            holder.select.setText("移除");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_chinesetext_remove);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.select.setCompoundDrawables(drawable, null, null, null);
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drawable_chinesetext_select));
        } else {
            holder.select.setText("选入");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_chinesetext_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.select.setCompoundDrawables(drawable, null, null, null);
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drawable_chinesetext_unselect));
        }

    }

    /**
     * Holds the row's title, preview and select text views and its expandable text view, found
     * once when the holder is created.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView title, preview, select;
        public ExpandableTextView expandView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_chinese_title);
            preview = view.findViewById(R.id.tv_chinesetext_preview);
            select = view.findViewById(R.id.tv_chinesetext_select);
            expandView = view.findViewById(R.id.tv_expand_view);
        }
    }

    /**
     * Both callbacks receive the row's layout position at the moment of the click.
     */
    public interface ItemActionListener {
        void onItemClick(int position);

        void onSelectClick(int position);
    }
}
