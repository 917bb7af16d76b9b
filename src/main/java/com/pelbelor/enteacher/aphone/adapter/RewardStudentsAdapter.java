/*
 * Shows classroom reward options as a two-level list of title rows and word rows. The constructor
 * registers a separate layout for each type. Word rows register a child click on iv_item_agree and
 * cycle through four icon colors by layout position. When the adapter is attached to a
 * GridLayoutManager, it installs a span lookup so some row types fill a whole line.
 */
package com.pelbelor.enteacher.aphone.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.RewardStudentItemEntity;

import java.util.List;

/**
 * 课堂奖励-多级列表Adapter
 */
public class RewardStudentsAdapter extends BaseMultiItemQuickAdapter<RewardStudentItemEntity, BaseViewHolder> {

    public RewardStudentsAdapter(List<RewardStudentItemEntity> data) {
        super(data);
        addItemType(RewardStudentItemEntity.TYPE_TITLE, R.layout.reward_student_item);
        addItemType(RewardStudentItemEntity.TYPE_WORD, R.layout.reward_student_item_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardStudentItemEntity item) {
        switch (helper.getItemViewType()) {
            case RewardStudentItemEntity.TYPE_TITLE:
                helper.setText(R.id.tv_item_title, item.name);
                break;
            case RewardStudentItemEntity.TYPE_WORD:
                helper.setText(R.id.tv_item_word, item.name)
                        .addOnClickListener(R.id.iv_item_agree);
                // Position modulo 4 picks the icon, so layout position 6 gives 2 and the red icon.
                // Title rows count toward the position, so the colors within a group depend on how
                // many rows come before it.
                switch (helper.getLayoutPosition() % 4) {
                    case 0:
                        helper.setImageResource(R.id.iv_item_agree, R.mipmap.agree_blue);
                        break;
                    case 1:
                        helper.setImageResource(R.id.iv_item_agree, R.mipmap.agree_green);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_item_agree, R.mipmap.agree_red);
                        break;
                    case 3:
                        helper.setImageResource(R.id.iv_item_agree, R.mipmap.agree_yello);
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid has spans; other layout managers are left as they are. The lookup is
        // installed at attach time, so the layout manager must be set on the RecyclerView before
        // this adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This is the adapter's own getItemViewType. Types 1 and 1365 return the full
                    // span count; every other type takes one span, so with 4 spans four such rows
                    // share a line.
                    int type = getItemViewType(position);
                    // 标题和空布局占满整行
                    return (type == 1 || type == 1365) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
