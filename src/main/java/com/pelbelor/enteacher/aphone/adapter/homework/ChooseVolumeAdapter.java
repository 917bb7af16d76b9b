/*
 * Lists the volumes as selectable buttons and tracks a chosen position. The selection lives in two
 * places: each entity's select flag, which convert renders as the TextView's selected state, and
 * selectedPosition, which setSelectedPosition keeps in step with those flags.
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
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkVolumeEntity;

/**
 * Description: 选择上、下册适配器
 */
public class ChooseVolumeAdapter extends RecyclerBaseAdapter<HomeworkVolumeEntity, ChooseVolumeAdapter.ViewHolder> {


    /**
     * -1 means no volume is chosen.
     */
    private int selectedPosition = -1;

    public ChooseVolumeAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        // Resets only the index; the entity flags stay set, so binding a selected entity again
        // restores the index.
        selectedPosition = -1;
    }


    @Override
    public void convert(ViewHolder holder, HomeworkVolumeEntity gradeEntity, int position) {
        if (gradeEntity == null)
            return;

        holder.tvBookName.setText(gradeEntity.getName());
        if (gradeEntity.isSelect()) {
            // Binding records the index of a selected entity, so getSelectedPosition reflects the
            // flags of items bound so far and not only setSelectedPosition calls.
            selectedPosition = position;
            holder.tvBookName.setSelected(true);
        } else {
            holder.tvBookName.setSelected(false);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.book_button_item, parent, false);
        return new ViewHolder(view);
    }


    public void setSelectedPosition(int position) {
        // Clears the old entity's flag first; passing -1 only deselects. Example: moving from 2 to
        // 4, item 2 loses its flag, item 4 gains it, and the full refresh redraws both.
        if (selectedPosition != -1)
            getItem(selectedPosition).setSelect(false);
        selectedPosition = position;
        if (selectedPosition != -1)
            getItem(selectedPosition).setSelect(true);
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_book_name)
        TextView tvBookName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


}
