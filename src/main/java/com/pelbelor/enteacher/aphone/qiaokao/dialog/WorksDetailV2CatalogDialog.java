/*
 * Shows a side dialog, 300dp wide and full screen height, with a header (cover, name, subject) and
 * a collapsible catalog tree, both built from the serialized WorksDetailV2 passed to newInstance.
 * bindView copies the top-level catalog list, initTree links every entity to its children, and
 * CatalogAdapter renders the rows indented by level, all expanded at first. Tapping a parent row
 * toggles it open or closed. Tapping a leaf row hands the entity to the listener given through
 * setItemClickListener and closes the dialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.LearningCatalogEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.LearningInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetailV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class WorksDetailV2CatalogDialog extends BaseFragmentDialog {
    private static String WORK_DETAIL_KEY = "DATA_WORK_DETAIL";
    private RecyclerView recyclerView;
    private CatalogAdapter adapter;

    private View.OnClickListener itemClickListener;

    public static WorksDetailV2CatalogDialog newInstance(WorksDetailV2 data) {
        Bundle bundle = new Bundle();
        // WorksDetailV2 must be Serializable, because it goes into the arguments here and is read
        // back from them in bindView.
        bundle.putSerializable(WORK_DETAIL_KEY, data);

        WorksDetailV2CatalogDialog dialog = new WorksDetailV2CatalogDialog();
        dialog.setArguments(bundle);

        DisplayMetrics dm = App.getContext().getResources().getDisplayMetrics();
        // The width is a fixed 300dp converted to pixels and the height is the full display
        // height, both taken from the application context, so no activity is needed.
        int width = DensityUtils.dp2px(App.getContext(), 300);
        dialog.setWidth(width);
        dialog.setHeight(dm.heightPixels, true);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_works_detail_v2_catalog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        holder.setOnClickListener2(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A missing piece (arguments, detail or catalog list) ends binding early, leaving only the
        // close button wired. The header may already be filled when only the list is missing.
        if (getArguments() == null) {
            return;
        }
        WorksDetailV2 detail = (WorksDetailV2) getArguments().getSerializable(WORK_DETAIL_KEY);

        if (detail == null) {
            return;
        }

        LearningInfoEntity info = detail.learning_info;
        if (info != null) {
            SimpleDraweeView sdvCover = (SimpleDraweeView) holder.findView(R.id.sdv_cover_img);
            sdvCover.setImageURI(info.cover_img_url);

            holder.setText2(R.id.tv_name, info.name);
            // Formats the subject name followed by the grade name in full-width parentheses.
            holder.setText2(R.id.tv_subject, String.format(Locale.CHINA, "%s（%s）", info.subject_name, info.grade_name));
        }

        recyclerView = (RecyclerView) holder.findView(R.id.rv_catalog);

        List<LearningCatalogEntity> catalogEntities = detail.learning_catalog_list;
        if (catalogEntities == null) {
            return;
        }

        // A shallow copy: the adapter gets its own list, but the entities are shared, so
        // initTree's changes also show in the caller's WorksDetailV2.
        ArrayList<LearningCatalogEntity> copy = new ArrayList<>(catalogEntities);
        initTree(copy);
        adapter = new CatalogAdapter(copy);

        //在列表底部添加 15dp 的空白
        View v = new View(getContext());
        // The spacer has width 0 and height 15dp, because only its height matters.
        v.setLayoutParams(new ViewGroup.LayoutParams(0, DensityUtils.dp2px(getContext(), 15)));
        adapter.addFooterView(v);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The listener is handed over only here, so setItemClickListener must be called before
        // bindView runs for leaf taps to reach it.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }

        // initTree left every parent collapsed, so expanding everything here inserts all nested
        // entities into the adapter's list and the tree starts fully open.
        adapter.expandAll();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Recursive: each entity whose children list is non-null is marked collapsed and given that
     * list as its sub-items, then the same is done one level down. Entities with null children are
     * left untouched, while an empty children list still becomes the sub-items.
     */
    private void initTree(List<LearningCatalogEntity> entitys) {
        for (LearningCatalogEntity entity : entitys) {
            if (entity.children != null) {
                entity.setExpanded(false);
                entity.setSubItems(entity.children);
                initTree(entity.children);
            }
        }
    }

    private class CatalogAdapter extends BaseMultiItemQuickAdapter<LearningCatalogEntity, BaseViewHolder> {
        /**
         * Pixels per indent level, 14dp each; for example, level 2 gets 28dp of leading space and
         * level 0 gets none.
         */
        private int indentWidth;
        /**
         * Separate from the dialog's field of the same name, and filled only by
         * setOnItemClickListener.
         */
        private View.OnClickListener itemClickListener;

        public void setOnItemClickListener(View.OnClickListener listener) {
            this.itemClickListener = listener;
        }

        CatalogAdapter(List<LearningCatalogEntity> data) {
            super(data);
            indentWidth = DensityUtils.dp2px(App.getContext(), 14);

            // Item types 0 to 4 all use the same row layout, so rows differ only in what convert
            // sets.
            addItemType(0, R.layout.qk_item_works_detail_catalog);
            addItemType(1, R.layout.qk_item_works_detail_catalog);
            addItemType(2, R.layout.qk_item_works_detail_catalog);
            addItemType(3, R.layout.qk_item_works_detail_catalog);
            addItemType(4, R.layout.qk_item_works_detail_catalog);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final LearningCatalogEntity item) {
            View space = helper.getView(R.id.space);
            space.getLayoutParams().width = indentWidth * item.level;

            if (item.isExpanded()) {
                helper.setImageResource(R.id.iv_indicator, R.mipmap.gray_arrow_down);
            } else {
                helper.setImageResource(R.id.iv_indicator, R.mipmap.gray_arrow_right);
            }

            helper.setVisible(R.id.iv_indicator, item.hasSubItem());
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_page_number, String.valueOf(item.page_code));
            // Hides the page number for rows with children and for rows whose page_code is 0.
            // Because && binds tighter than ||, the page_code test applies to parents and leaves
            // alike.
            if (item.children != null && item.children.size()>0||item.page_code==0){
                helper.setVisible(R.id.tv_page_number,false);
            }else {
                helper.setVisible(R.id.tv_page_number,true);
            }

            // Parents get a plain white background and leaves get the ripple drawable.
            if (item.children != null && item.children.size()>0){
                helper.itemView.setBackgroundResource(R.color.white);
            }else {
                helper.itemView.setBackgroundResource(R.drawable.ripple_with_color_mask);
            }

            // A new listener is set on each bind, capturing this row's holder and item.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because expanding and collapsing shift
                    // the rows.
                    int pos = helper.getAdapterPosition();
                    if (item.children != null && item.children.size() > 0) {
                        if (item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    } else if (itemClickListener != null) {
                        // The entity reaches the listener as the view's tag. The dialog closes
                        // only when a listener exists; otherwise a leaf tap does nothing.
                        helper.itemView.setTag(item);
                        itemClickListener.onClick(helper.itemView);
                        dismiss();
                    }
                }
            });
        }
    }
}
