/*
 * Shows an AI catalog as a RecyclerView list with two row kinds: entries whose if_unit_node is 0
 * use the big title layout, all others the small one, and getItemViewType decides which binder and
 * holder apply. Both binders fill the text and show either a shortened manual code or a lock icon,
 * depending on homeControl.listener.isNeedLock(natural_code). They also show the bottom divider
 * only when the next entry is a small row, and highlight the entry at selectPos. homeControl must
 * be assigned before the first bind because both binders dereference it, and a tap forwards the
 * catalog entry and its position to clickItemListener.
 */
package com.pelbelor.courseware.ai;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;

import java.util.List;

public class AiDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BIG_TITLE = 0;
    private static final int TYPE_SMALL_TITLE = 1;
    /**
     * Index of the highlighted entry; the default -1 matches no position, so nothing is
     * highlighted.
     */
    public int selectPos = -1;
    public List<Presentation.AICatalog> catalogListEntities;
    public IClickItemListener<Presentation.AICatalog> clickItemListener;
    /**
     * Not set by the constructor; the caller must assign it before any row is bound.
     */
    public PPTHomeControl homeControl;

    public AiDirAdapter(List<Presentation.AICatalog> catalogListEntities, int selectPotision, IClickItemListener<Presentation.AICatalog> clickItemListener) {
        this.catalogListEntities = catalogListEntities;
        this.clickItemListener = clickItemListener;
        this.selectPos = selectPotision;
    }

    @Override
    public int getItemCount() {
        return catalogListEntities.size();
    }


    private void bindBigItem(BigViewHolder holder, final int position) {
        Presentation.AICatalog itemCatalog = catalogListEntities.get(position);
        // A null or empty content shows an empty title rather than passing null to the view.
        holder.tvTitle.setText(TextUtils.isEmpty(itemCatalog.content) ? "" : itemCatalog.content);

        // Locked entries hide the manual code and show the lock icon, and unlocked ones do the
        // reverse; both visibilities are set each time because the holder may be recycled.
        if (homeControl.listener.isNeedLock(itemCatalog.natural_code)) {
            holder.tv_manual_code.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.VISIBLE);
        } else {
            holder.tv_manual_code.setVisibility(View.VISIBLE);
            holder.iv_lock.setVisibility(View.GONE);
        }
        holder.tv_manual_code.setText(getManualCode(itemCatalog));
        // Divider rule: visible only when the following entry is a small row (if_unit_node not 0),
        // hidden before a big title and after the last entry, and INVISIBLE keeps its space in the
        // layout. Example: for big, small, small, big the dividers are shown, shown, hidden,
        // hidden.
        if (position < catalogListEntities.size() - 1) {
            Presentation.AICatalog nextCatalog = catalogListEntities.get(position + 1);
            if (nextCatalog.if_unit_node == 0) {
                holder.view_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.view_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            holder.view_bottom.setVisibility(View.INVISIBLE);
        }

        // The default colour is reset first so a recycled view that was highlighted loses it; only
        // the row at selectPos then gets the highlight colour.
        holder.tvTitle.setTextColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.ppt_chinese_class_text_default));
        if (position == selectPos) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.tvTitle.getContext(), R.color.ppt_chinese_learning_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickItemListener != null) {
                    clickItemListener.onClickItem(itemCatalog, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void bindSmallItem(SmallViewHolder holder, final int position) {
        Presentation.AICatalog itemCatalog = catalogListEntities.get(position);

        // The state icon is reset to the normal image for the same recycling reason as the text
        // colour below.
        holder.img_item_state.setImageResource(R.drawable.ppt_course_list_normal);
        holder.tv_text_name.setText(TextUtils.isEmpty(itemCatalog.content) ? "" : itemCatalog.content);
        if (homeControl.listener.isNeedLock(itemCatalog.natural_code)) {
            holder.tv_manual_code.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.VISIBLE);
        } else {
            holder.tv_manual_code.setVisibility(View.VISIBLE);
            holder.iv_lock.setVisibility(View.GONE);
        }
        holder.tv_manual_code.setText(getManualCode(itemCatalog));
        if (position < catalogListEntities.size() - 1) {
            Presentation.AICatalog nextCatalog = catalogListEntities.get(position + 1);
            if (nextCatalog.if_unit_node == 0) {
                holder.view_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.view_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            holder.view_bottom.setVisibility(View.INVISIBLE);
        }

        holder.tv_text_name.setTextColor(ContextCompat.getColor(holder.tv_text_name.getContext(), R.color.ppt_chinese_class_text_default));
        if (position == selectPos) {
            // Selected small rows change both the state icon and the text colour, while big rows
            // change only the colour.
            holder.img_item_state.setImageResource(R.drawable.ppt_course_list_select);
            holder.tv_text_name.setTextColor(ContextCompat.getColor(holder.tv_text_name.getContext(), R.color.ppt_chinese_learning_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (clickItemListener != null) {
                    clickItemListener.onClickItem(itemCatalog, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Codes of up to 8 characters show as they are, and longer ones are cut to the first 8 plus
     * "...", so "ABCDEFGHIJ" shows as "ABCDEFGH..."; null or empty gives an empty string.
     */
    private String getManualCode(Presentation.AICatalog itemCatalog) {
        if (!TextUtils.isEmpty(itemCatalog.manual_code)) {
            if (itemCatalog.manual_code.length() <= 8) {
                return itemCatalog.manual_code;
            } else {
                return itemCatalog.manual_code.substring(0, 8) + "...";
            }
        } else {
            return "";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on if_unit_node, so onBindViewHolder can call this again and
        // safely cast the holder to the class onCreateViewHolder built for the same type.
        if (catalogListEntities.get(position).if_unit_node == 0) {
            return TYPE_BIG_TITLE;
        } else {
            return TYPE_SMALL_TITLE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BIG_TITLE) {
            bindBigItem((BigViewHolder) holder, position);
        } else {
            bindSmallItem((SmallViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Big titles inflate the level-one layout and every other type the level-two layout; these
        // type values must stay in step with getItemViewType.
        if (viewType == TYPE_BIG_TITLE) {
            View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.ai_grade_course_level1, parentView, false);
            viewHolder = new BigViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.ai_grade_course_level2, parentView, false);
            viewHolder = new SmallViewHolder(itemView);
        }
        return viewHolder;
    }


    static class BigViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tv_manual_code;
        private DividerView view_bottom;
        private ImageView iv_lock;


        public BigViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tv_manual_code = itemView.findViewById(R.id.tv_manual_code);
            view_bottom = itemView.findViewById(R.id.view_bottom);
            iv_lock = itemView.findViewById(R.id.iv_lock);
        }

    }

    static class SmallViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_manual_code;
        private TextView tv_text_name;
        private ImageView img_item_state;
        private DividerView view_bottom;
        private ImageView iv_lock;


        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_manual_code = itemView.findViewById(R.id.tv_manual_code);
            tv_text_name = itemView.findViewById(R.id.tv_text_name);
            img_item_state = itemView.findViewById(R.id.img_item_state);
            view_bottom = itemView.findViewById(R.id.view_bottom);
            iv_lock = itemView.findViewById(R.id.iv_lock);
        }


    }
}
