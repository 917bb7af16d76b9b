/*
 * Lists textbooks as tappable items for a single choice. convert shows each book's full name with
 * its grades in parentheses and picks one of three styles: highlighted for a selectable, selected
 * book; plain for a selectable, unselected one; and grey text for a book that cannot be selected.
 * selectedPosition is the shared state. setSelectedPosition clears the old entity's flag, sets the
 * new one and rebinds. convert also writes selectedPosition whenever it binds a selected,
 * selectable entity, so the field follows the last such row that was bound.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;

import java.util.ArrayList;

/**
 * 选择教材
 */
public class ChooseSKGradeAdapter extends RecyclerBaseAdapter<HomeworkGradeEntity, ChooseSKGradeAdapter.ViewHolder> {
    /**
     * -1 means nothing is chosen; any other value is an index into the adapter's data.
     */
    private int selectedPosition = -1; // 初始默认未选中任何项

    public ChooseSKGradeAdapter(Context context) {
        super(context);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    // 清除选中状态
    public void clearSelection() {
        // Only the index is reset; the entities' isSelect flags and the drawn rows are left as
        // they are.
        selectedPosition = -1;  // 直接重置为未选中状态
    }



    @Override
    public void convert(ViewHolder holder, HomeworkGradeEntity entity, int position) {
        if (entity == null) {
            return;
        }
        // 教材名称
        holder.tv_book_name.setText(entity.getFullName());

        // Example: grades [a, b] render as (nameA、nameB), with 、 only between items. An empty list
        // gives () and a null list gives blank text.
        ArrayList<Integer> gratherlists = entity.getGradelists();
        if (gratherlists != null) {
            StringBuilder sb = new StringBuilder();

            sb.append("(");
            for (int i = 0; i < gratherlists.size(); i++) {
                Integer grade_id = gratherlists.get(i);
                if (i != gratherlists.size() - 1) {
                    sb.append(ResourceConstants.getGradeName(grade_id) + "、");
                } else {
                    sb.append(ResourceConstants.getGradeName(grade_id));
                }
            }
            sb.append(")");

            //年级
            holder.tv_bookgrade_name.setText(sb.toString());
        } else {
            holder.tv_bookgrade_name.setText("");
        }
        // A book that cannot be selected is drawn grey whatever its isSelect flag says.
        if (entity.isCanSelect()) {
            if (entity.isSelect()) {
                // Once a preselected row has been bound, getSelectedPosition reports it even
                // though setSelectedPosition was never called.
                selectedPosition = position;
                holder.ll_skgrade.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_solid_round20));
                holder.tv_book_name.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
                holder.tv_bookgrade_name.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
            } else {
                holder.ll_skgrade.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_round20));
                holder.tv_book_name.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_bookgrade_name.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        } else {
            holder.ll_skgrade.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_round20));
            holder.tv_book_name.setTextColor(context.getResources().getColor(R.color.bg_gray_DFDFDF));
            holder.tv_bookgrade_name.setTextColor(context.getResources().getColor(R.color.bg_gray_DFDFDF));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sk_grade_layout, parent, false);
        return new ViewHolder(view);
    }

    // 设置选中位置
    public void setSelectedPosition(int position) {
        // Clears the previous entity's flag before marking the new one, so this path leaves only
        // one flagged entity. position must be a valid index. Choosing the same position again
        // clears and then resets that entity, so it ends up selected. A full refresh follows
        // because both the old row and the new row change style.
        if (selectedPosition != -1) {
            // 取消之前的选中状态
            getItem(selectedPosition).setSelect(false);
        }
        selectedPosition = position;
        getItem(position).setSelect(true);
        // 刷新界面
        notifyDataSetChanged();
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * ChooseSKGradeAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_book_name)
        TextView tv_book_name;
        @BindView(R.id.tv_book_grade_name)
        TextView tv_bookgrade_name;
        @BindView(R.id.ll_skgrade)
        LinearLayout ll_skgrade;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
