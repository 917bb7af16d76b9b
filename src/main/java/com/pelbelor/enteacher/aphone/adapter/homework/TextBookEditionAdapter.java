/*
 * Shows textbook editions as selectable buttons in a recycler list and remembers which one the
 * user picked. A click goes through the base adapter's onClick, with the position stored in the
 * view's tag. It records both the entity and its position, then redraws the whole list so only
 * that button is selected. The selection can also be set from outside, but setSelectedEdition and
 * setSelectedPosition are independent, so the caller must keep them consistent.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.TextBookEditionEntity;

/**
 * 教材列表的Adapter
 */

public class TextBookEditionAdapter extends RecyclerBaseAdapter<TextBookEditionEntity, TextBookEditionAdapter.ViewHolder> {

    // 当前选中的同步教材的版本
    TextBookEditionEntity selectedEdition;
    /**
     * -1 means no selection, so no row is marked until a click or a call to setSelectedPosition.
     */
    private int selectedPosition = -1;

    public TextBookEditionAdapter(Context context) {
        super(context);
    }

    public TextBookEditionEntity getSelectedEdition() {
        return selectedEdition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void convert(ViewHolder holder, TextBookEditionEntity bookEditionEntity, int position) {
        String name = bookEditionEntity.name;
        holder.tvBookName.setText(name);
        if (selectedPosition == position) {
            holder.tvBookName.setSelected(true);
        } else {
            holder.tvBookName.setSelected(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = inflater.inflate(R.layout.book_button_item, viewGroup, false);
        return new ViewHolder(item);
    }

    /**
     * Only stores the entity; it neither changes the position nor redraws.
     */
    public void setSelectedEdition(TextBookEditionEntity currentEdition) {
        this.selectedEdition = currentEdition;
    }


    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Relies on the tag holding the row's data index as an Integer; any other tag fails the
        // cast.
        int pos = (Integer) v.getTag();
        selectedEdition = data.get(pos);
        selectedPosition = pos;
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
