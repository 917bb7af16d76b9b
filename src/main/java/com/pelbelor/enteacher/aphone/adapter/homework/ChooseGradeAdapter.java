/*
 * Shows grades as cells in three styles, not selectable, selectable and selected, each chosen in
 * convert from the entity's isCanSelect and isSelect flags. selectedPosition is kept in two ways:
 * selectItem sets it and the flags directly, and convert records it whenever it binds a row whose
 * entity is flagged selected and selectable. A selection that arrives with the data is therefore
 * picked up once its row is drawn, and selectItem and clearSelection then unset the previous
 * entity's flag through that index.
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
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;

/**
 * 选择年级的适配器
 */
public class ChooseGradeAdapter extends RecyclerBaseAdapter<HomeworkGradeEntity, ChooseGradeAdapter.ViewHolder> {

    private int selectedPosition = -1;

    public ChooseGradeAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 移除选中状态
     */
    public void clearSelection() {
        // Clears the index and the selected entity's flag; the drawn rows stay as they are.
        if (selectedPosition != -1) {
            getItem(selectedPosition).setSelect(false);
        }
        selectedPosition = -1;
    }

    @Override
    public void convert(ViewHolder holder, HomeworkGradeEntity gradeEntity, int position) {
        if (gradeEntity == null) {
            return;
        }
       holder.tv_grade.setText(gradeEntity.getName());
        // The selectable check comes first, so an entity flagged selected but not selectable is
        // drawn in the disabled style and does not update selectedPosition.
        if (gradeEntity.isCanSelect()) {
            if (gradeEntity.isSelect()) {
                // Recording the position here lets a later selectItem or clearSelection unset this
                // entity even though it was never chosen through selectItem.
                selectedPosition = position;
                holder.tv_grade.setBackground(context.getResources().getDrawable(R.drawable.bg_choosegrade_select));
                holder.tv_grade.setTextColor(context.getResources().getColor(R.color.text_selected));

            } else {
                holder.tv_grade.setBackground(context.getResources().getDrawable(R.drawable.bg_choosegrade_unselect));
                holder.tv_grade.setTextColor(context.getResources().getColor(R.color.black));

            }
        } else {
            holder.tv_grade.setBackground(context.getResources().getDrawable(R.drawable.bg_choosegrade_cannot_select));
            holder.tv_grade.setTextColor(context.getResources().getColor(R.color.bg_gray_DFDFDF));

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View view = inflater.inflate(R.layout.item_grade, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 选中某年级
     */
    public void selectItem(int pos) {
        // pos is applied without checking isCanSelect, so the caller decides which cells may be
        // chosen; notifyDataSetChanged then restyles every row from the updated flags.
        if (selectedPosition != -1) {
            getItem(selectedPosition).setSelect(false);
        }

        selectedPosition = pos;
        getItem(pos).setSelect(true);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_grade)
        TextView tv_grade;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
