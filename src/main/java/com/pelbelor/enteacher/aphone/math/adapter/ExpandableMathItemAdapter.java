/*
 * Renders a three-level catalog tree with one layout, where each row shows either a group header
 * section or a selectable leaf section and hides the other. Level 0 and level 1 entities with
 * sub-items become headers whose arrow and divider follow their expanded state. Entities without
 * sub-items, and every level 2 entity, become leaves with a title, an optional arranged icon,
 * detail and select buttons, and a question count. Selection state is read from sel_count, and
 * taps on the detail and select buttons go to the adapter's child click listener.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class ExpandableMathItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ExpandableMathItemAdapter";
    /**
     * All three level types map to item_expandable_lv0, so that one layout must contain both the
     * group and the child sections that convert toggles.
     */
    public static final int ITEM_TYPE_LV0 = 0;
    public static final int ITEM_TYPE_LV1 = 1;
    public static final int ITEM_TYPE_LV2 = 2;

    public ExpandableMathItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_LV0, R.layout.item_expandable_lv0);
        addItemType(ITEM_TYPE_LV1, R.layout.item_expandable_lv0);
        addItemType(ITEM_TYPE_LV2, R.layout.item_expandable_lv0);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Both sections are fetched on every bind because each branch must set both visibilities;
        // otherwise a recycled view would keep whichever section an earlier item showed.
        final RelativeLayout ll_mathhomework_group = helper.getView(R.id.ll_mathhomework_group);
        LinearLayout ll_mathhomework_child = helper.getView(R.id.ll_mathhomework_child);
        // Loaded on every bind. setBounds is required because setCompoundDrawables draws with the
        // drawable's existing bounds, so without them the icon would not appear.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_has_assign);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // Each case casts item to CatalogLevelBaseEntity, so every entity in data must be that
        // type whatever its level.
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_LV0:
                CatalogLevelBaseEntity lv0 = (CatalogLevelBaseEntity) item;
                // A level 0 entity with children is a collapsible header; without children it is
                // drawn as a selectable leaf, like level 2.
                if (lv0.hasSubItem()) {
                    //设置组数据
                    helper.setText(R.id.tv_mathhomework_title, lv0.catalog_zh_text);
                    //显示大类布局，隐藏子类
                    ll_mathhomework_group.setVisibility(View.VISIBLE);
                    ll_mathhomework_child.setVisibility(View.GONE);
                    // The arrow uses the close icon while expanded and the open icon while
                    // collapsed, and the divider line shows only when expanded.
                    helper.setImageResource(R.id.iv_mathhomework_arrow, lv0.isExpanded() ? R.mipmap.icon_arrow_group_close : R.mipmap.icon_arrow_group_open);
                    helper.setVisible(R.id.line_view,lv0.isExpanded());
                } else {
                    //当前条目样式
                    ll_mathhomework_child.setPadding(DensityUtils.dip2px(mContext,20), DensityUtils.dip2px(mContext, 15), 0, 0);
                    helper.setVisible(R.id.line_view,false);
                    helper.setText(R.id.title, lv0.catalog_zh_text);
                    final TextView title = (TextView) helper.getView(R.id.title);
                    //显示子类，隐藏大类布局
                    ll_mathhomework_group.setVisibility(View.GONE);
                    ll_mathhomework_child.setVisibility(View.VISIBLE);
                    // The arranged icon sits at the end of the title only when has_arranged is
                    // exactly 1; any other value shows no icon.
                    title.setCompoundDrawables(null, null, lv0.has_arranged != 1 ? null : drawable, null);
                    title.setCompoundDrawablePadding(5);
                    // Registering both ids lets the child click listener tell a detail tap from a
                    // select tap on the same row.
                    helper.addOnClickListener(R.id.tv_detail).addOnClickListener(R.id.tv_select);
                    TextView selectText = (TextView) helper.getView(R.id.tv_select);
                    // A nonzero sel_count marks the leaf as chosen: the button is selected, reads
                    // remove (移除) in orange, and the count adds the selected total. Zero shows
                    // select (选择) in blue.
                    if (lv0.sel_count != 0) {
                        selectText.setSelected(true);
                        selectText.setText("移除");
                        selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
                        if (lv0.question_guid_with_arrange_list != null) {
                            // For example, 10 arranged guids and 3 selected guids give 共10题 已选择3题.
                            // This line requires select_question_guids to be non-null whenever
                            // sel_count is nonzero and the arrange list exists.
                            helper.setText(R.id.tv_question_num, "共" + lv0.question_guid_with_arrange_list.size() + "题 " + "已选择" + lv0.select_question_guids.size() + "题");
                        } else {
                            // A missing arrange list is shown as zero questions, and the selected
                            // count is left out.
                            helper.setText(R.id.tv_question_num, "共0题");
                        }
                    } else {
                        selectText.setSelected(false);
                        selectText.setText("选择");
                        selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
                        if (lv0.question_guid_with_arrange_list != null) {
                            // Unselected leaves show only the total, for example 共10题 for 10
                            // arranged guids.
                            helper.setText(R.id.tv_question_num, "共" + lv0.question_guid_with_arrange_list.size() + "题");
                        } else {
                            helper.setText(R.id.tv_question_num, "共0题");
                        }
                    }
                }
                break;
            case ITEM_TYPE_LV1:
                // Unlike level 0, the title and arranged icon are set before branching, so a level
                // 1 header also fills its hidden child title.
                CatalogLevelBaseEntity lv1 = (CatalogLevelBaseEntity) item;
                helper.setText(R.id.title, lv1.catalog_zh_text);
                final TextView title1 = (TextView) helper.getView(R.id.title);
                title1.setCompoundDrawables(null, null, lv1.has_arranged == 1 ? drawable : null, null);
                title1.setCompoundDrawablePadding(5);
                // Level 1 follows the same header-or-leaf rule as level 0, except that its leaf
                // branch does not set the child padding.
                if (lv1.hasSubItem()) {
                    //设置组数据
                    helper.setText(R.id.tv_mathhomework_title, lv1.catalog_zh_text);
                    //显示大类布局，隐藏子类
                    ll_mathhomework_group.setVisibility(View.VISIBLE);
                    ll_mathhomework_child.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_mathhomework_arrow, lv1.isExpanded() ? R.mipmap.icon_arrow_group_close : R.mipmap.icon_arrow_group_open);
                    helper.setVisible(R.id.line_view,lv1.isExpanded());
                } else {
                    //当前条目样式
                    helper.setVisible(R.id.line_view,false);
                    helper.setText(R.id.title, lv1.catalog_zh_text);
                    final TextView title2 = (TextView) helper.getView(R.id.title);
                    //显示子类，隐藏大类布局
                    ll_mathhomework_group.setVisibility(View.GONE);
                    ll_mathhomework_child.setVisibility(View.VISIBLE);
                    title2.setCompoundDrawables(null, null, lv1.has_arranged != 1 ? null : drawable, null);
                    title2.setCompoundDrawablePadding(5);
                    helper.addOnClickListener(R.id.tv_detail).addOnClickListener(R.id.tv_select);
                    TextView selectText = (TextView) helper.getView(R.id.tv_select);
                    if (lv1.sel_count != 0) {
                        selectText.setSelected(true);
                        selectText.setText("移除");
                        selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
                        if (lv1.question_guid_with_arrange_list != null) {
                            helper.setText(R.id.tv_question_num, "共" + lv1.question_guid_with_arrange_list.size() + "题 " + "已选择" + lv1.select_question_guids.size() + "题");
                        } else {
                            helper.setText(R.id.tv_question_num, "共0题");
                        }
                    } else {
                        selectText.setSelected(false);
                        selectText.setText("选择");
                        selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
                        if (lv1.question_guid_with_arrange_list != null) {
                            helper.setText(R.id.tv_question_num, "共" + lv1.question_guid_with_arrange_list.size() + "题");
                        } else {
                            helper.setText(R.id.tv_question_num, "共0题");
                        }
                    }
                }
                break;
            case ITEM_TYPE_LV2:
                // Level 2 is always drawn as a leaf, whether or not it has sub-items.
                CatalogLevelBaseEntity lv2 = (CatalogLevelBaseEntity) item;
                helper.setText(R.id.title, lv2.catalog_zh_text);
                final TextView title3 = (TextView) helper.getView(R.id.title);
                //显示子类，隐藏大类布局
                ll_mathhomework_group.setVisibility(View.GONE);
                ll_mathhomework_child.setVisibility(View.VISIBLE);
                // Same 20dp by 15dp padding as a level 0 leaf.
                ll_mathhomework_child.setPadding(DensityUtils.dip2px(mContext,20), DensityUtils.dip2px(mContext, 15), 0, 0);
                title3.setCompoundDrawables(null, null, lv2.has_arranged != 1 ? null : drawable, null);
                title3.setCompoundDrawablePadding(5);
                helper.addOnClickListener(R.id.tv_detail).addOnClickListener(R.id.tv_select);
                TextView selectText = (TextView) helper.getView(R.id.tv_select);
                if (lv2.sel_count != 0) {
                    selectText.setSelected(true);
                    selectText.setText("移除");
                    selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_orange));
                    if (lv2.question_guid_with_arrange_list != null) {
                        helper.setText(R.id.tv_question_num, "共" + lv2.question_guid_with_arrange_list.size() + "题 " + "已选择" + lv2.select_question_guids.size() + "题");
                    } else {
                        helper.setText(R.id.tv_question_num, "共0题");
                    }
                } else {
                    selectText.setSelected(false);
                    selectText.setText("选择");
                    selectText.setTextColor(mContext.getResources().getColor(R.color.btncolor_blue));
                    if (lv2.question_guid_with_arrange_list != null) {
                        helper.setText(R.id.tv_question_num, "共" + lv2.question_guid_with_arrange_list.size() + "题");
                    } else {
                        helper.setText(R.id.tv_question_num, "共0题");
                    }
                }
                break;

        }
    }
}
