/*
 * Lists departments for choosing. Each row has a selection icon, the department name, its staff
 * count in brackets, and a next-level entry for drilling into sub-departments. Only items of type
 * 1 are bound, through the single registered layout. Taps on the choice area and on the next-level
 * area go to two listeners set through the setters. Each call carries the bound item and the row's
 * layout position at tap time, and every tap is also reported to Sensors analytics.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.List;

/**
 * 部门列表的adapter
 */

public class DepartmentListAdapter extends BaseMultiItemQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;
    /**
     * Both listeners may stay null. A tap then does nothing beyond the analytics report.
     */
    private DepartmentItemClickListener itemClickListener;
    private NextLevelClickListener nextLevelClickListener;

    public DepartmentListAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(data);

        // Only type 1 has a layout registered, and convert binds only type 1.
        addItemType(1, R.layout.rv_item_organization_structure_level_detail_style_2);

        this.context = context;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindDepartmentItem(BaseViewHolder helper, AgencyEntity item) {
        ImageView ivChosen = helper.getView(R.id.iv_choice);
        TextView tvDpName = helper.getView(R.id.tv_org_name);
        TextView tvMemberNum = helper.getView(R.id.tv_member_num);

        View llChosen = helper.getView(R.id.ll_choice);
        View llNextLevel = helper.getView(R.id.ll_next_level);
        TextView tvNextLevel = helper.getView(R.id.tv_next_level);
        ImageView ivNextLevel = helper.getView(R.id.iv_next_level);

        tvDpName.setText(item.name);

        // Drilling in is enabled only for state 0 (unselected). A selected department (1) and an
        // unselectable one (2) get a grayed, disabled next-level entry. Any other value leaves the
        // previous bind's icon, color and enabled state in place.
        int isChosen = item.isChoose;
        if (isChosen == 1) {
            ivChosen.setBackgroundResource(R.drawable.icon_selected);
            llNextLevel.setEnabled(false);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.color_88489FFF));
            ivNextLevel.setBackgroundResource(R.drawable.icon_organization_logo_gray);
        } else if (isChosen == 0) {
            ivChosen.setBackgroundResource(R.drawable.icon_unselect);
            llNextLevel.setEnabled(true);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.assist_tabtext));
            ivNextLevel.setBackgroundResource(R.drawable.icon_organization_logo);
        } else if (isChosen == 2) {
            ivChosen.setBackgroundResource(R.drawable.icon_unelectable);
            llNextLevel.setEnabled(false);
            tvNextLevel.setTextColor(context.getResources().getColor(R.color.color_88489FFF));
            ivNextLevel.setBackgroundResource(R.drawable.icon_organization_logo_gray);
        }


        tvDpName.setText(item.name);
        // The staff count is wrapped in brackets, so a staff_count of 12 shows "(12)".
        tvMemberNum.setText("(" + item.staff_count + ")");

        // The next-level entry is hidden with GONE, removing its space, unless the department
        // reports at least one child.
        if (hasChildren(item)) {
            llNextLevel.setVisibility(View.VISIBLE);
        } else {
            llNextLevel.setVisibility(View.GONE);
        }

        // The item travels on the view's tag, and the handler reads it back from the tag at tap
        // time. The listener object is replaced on every bind, so a recycled row always reports
        // its current item.
        llChosen.setTag(item);
        llChosen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // The layout position is read when the tap happens, not at bind time, so it
                    // reflects any moves made since the row was bound.
                    itemClickListener.onDepartmentClick(v, (AgencyEntity) v.getTag(), helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llNextLevel.setTag(item);
        llNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != nextLevelClickListener) {
                    // The next-level tap hands over the same tag item and current layout position
                    // as the choice tap. The callee can tell the two apart only by which listener
                    // receives the call.
                    nextLevelClickListener.onNextLevelClick(v, (AgencyEntity) v.getTag(), helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        // A null item skips binding entirely.
        if (null == item) return;

        if (item.getItemType() == 1) {
            bindDepartmentItem(helper, item);
        }
    }

    /**
     * 是否有下级部门
     */
    public boolean hasChildren(AgencyEntity item) {
        // Null-safe: a null item or a child_count of 0 or less counts as having no
        // sub-departments.
        return null != item && item.child_count > 0;
    }

    /**
     * Replaces any earlier listener. Passing null turns department taps off for rows already bound
     * as well, since the check runs at tap time.
     */
    public void setItemClickListener(DepartmentItemClickListener departItemClickListener) {
        this.itemClickListener = departItemClickListener;
    }

    public void setNextLevelClickListener(NextLevelClickListener nextLevelClickListener) {
        this.nextLevelClickListener = nextLevelClickListener;
    }

    public interface DepartmentItemClickListener {
        void onDepartmentClick(View view, AgencyEntity item, int pos);
    }

    public interface NextLevelClickListener {
        void onNextLevelClick(View view, AgencyEntity item, int pos);
    }
}
