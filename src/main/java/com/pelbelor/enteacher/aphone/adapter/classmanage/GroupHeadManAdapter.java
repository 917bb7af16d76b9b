/*
 * Lists the members of a group with name, avatar and a check mark, and lets at most one be chosen
 * as group leader. Selection state lives in each entity's isSelect field. The click handler
 * changes those flags across the shared list and calls notifyDataSetChanged, so every row rebinds
 * from the flags. The listener hears only about new selections, not deselections.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;

import java.util.ArrayList;

public class GroupHeadManAdapter extends BaseQuickAdapter<FamilyMemberEntity, BaseViewHolder> {
    /**
     * The same list is given to the adapter, and it is kept here so a click can clear every
     * entry's flag.
     */
    private final ArrayList<FamilyMemberEntity> items;
    private int chooseLimit;
    private GroupHeadManClickListener clickListener;

    public GroupHeadManAdapter(@Nullable ArrayList<FamilyMemberEntity> data, int chooseLimit) {
        super(R.layout.item_group_info, data);
        this.items = data;
        this.chooseLimit = chooseLimit;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FamilyMemberEntity item) {

        helper.setText(R.id.tv_name, item.show_name);
        ((SimpleDraweeView) helper.getView(R.id.simple_student)).setImageURI(item.avatar_url);
        if (item.isSelect == 1) {
            helper.getView(R.id.iv_check).setSelected(true);
        } else {
            helper.getView(R.id.iv_check).setSelected(false);
        }

        // The group label is always blank in this adapter.
        helper.setText(R.id.group_in, "");

        helper.setOnClickListener(R.id.group_info_item, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //单选模式
                switch (item.isSelect) {
                    // Selecting clears every flag first, which keeps at most one entry selected.
                    // The listener gets the new index after the refresh.
                    case 0:

                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).isSelect = 0;
                        }
                        v.setSelected(true);
                        item.isSelect = 1;
                        notifyDataSetChanged();
                        if (clickListener != null) {
                            // indexOf finds the first entry equal to this one, so with duplicates
                            // it reports the earliest match.
                            clickListener.onItemSelected(getData().indexOf(item));
                        }
                        break;
                    // Deselecting does not notify the listener. isSelect values other than 0 or 1
                    // fall through both cases and change nothing.
                    case 1:
                        v.setSelected(false);
                        item.isSelect = 0;
                        notifyDataSetChanged();
                        break;

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setSelectionListener(GroupHeadManClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GroupHeadManClickListener {
        void onItemSelected(int recyItemPosition);

    }
}
