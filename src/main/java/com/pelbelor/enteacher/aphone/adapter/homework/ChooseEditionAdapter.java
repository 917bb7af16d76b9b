/*
 * Shows textbook editions as buttons, at most one of them marked selected. The marked row is
 * tracked by selectedPosition, with -1 meaning none; selectItem moves the mark, updates the
 * entities' select flags and redraws. convert selects a row's text view only when its position
 * equals selectedPosition, without reading the entity flag.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;

/**
 * 选择版本的适配器
 */
public class ChooseEditionAdapter extends RecyclerBaseAdapter<BookGradeVolumeEntity, ChooseEditionAdapter.ViewHolder> {

    private int selectedPosition = -1;

    public ChooseEditionAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 移除选中状态
     */
    public void clearSelection() {
        // Resets only the index: the entity's select flag stays set, and rows are not redrawn
        // until the caller notifies the adapter.
        selectedPosition = -1;
    }

    @Override
    public void convert(ViewHolder holder, final BookGradeVolumeEntity item, int position) {
        if (item == null) {
            return;
        }
        holder.tvBookName.setText(item.edition_name);

        if (selectedPosition == position) {
            holder.tvBookName.setSelected(true);
        } else {
            holder.tvBookName.setSelected(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View view = inflater.inflate(R.layout.book_button_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 选中某版本
     */
    public void selectItem(int pos) {
        // Clearing the previous entity first keeps a single flag set; e.g. moving from 2 to 5
        // unsets entity 2, sets entity 5, and the full redraw unselects row 2's view.
        if (selectedPosition != -1) {
            getItem(selectedPosition).setSelect(false);
        }

        selectedPosition = pos;
        getItem(pos).setSelect(true);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_book_name)
        TextView tvBookName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
