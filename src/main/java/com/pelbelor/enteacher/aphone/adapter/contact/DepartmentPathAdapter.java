/*
 * Shows the breadcrumb path of departments from the top level down to the current one. The first
 * entry has no leading arrow. The last entry is gray and not clickable. Every other entry is
 * highlighted and clickable, and a tap reports its layout position to the listener set through
 * setItemClickListener.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.List;

/**
 * 部门路径adapter
 */

public class DepartmentPathAdapter extends BaseQuickAdapter<AgencyEntity, BaseViewHolder> {
    private Context context;
    private PathItemClickListener listener;

    public DepartmentPathAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(R.layout.rv_item_organization_structure_level, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        ImageView ivPointer = helper.getView(R.id.iv_arrow);
        TextView tvOrgName = helper.getView(R.id.tv_organization_name);

        int pos = helper.getLayoutPosition();
        // Only the first crumb has no arrow in front of it.
        if (pos == 0) {
            ivPointer.setVisibility(View.GONE);
        } else {
            ivPointer.setVisibility(View.VISIBLE);
        }

        tvOrgName.setText(item.name);

        // With a path of three entries, positions 0 and 1 are clickable and position 2, the
        // current level, is gray. This depends on the count at bind time, so after an entry is
        // appended the former last row must be rebound to become clickable.
        int count = getItemCount();
        if (pos == count - 1) {
            tvOrgName.setClickable(false);
            tvOrgName.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            tvOrgName.setClickable(true);
            tvOrgName.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
        }

        // The tag is set, but the handler reports only the position read at tap time.
        tvOrgName.setTag(item);
        tvOrgName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(v, helper.getLayoutPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setItemClickListener(PathItemClickListener listener) {
        this.listener = listener;
    }

    public interface PathItemClickListener {
        void onItemClick(View view, int pos);
    }
}
