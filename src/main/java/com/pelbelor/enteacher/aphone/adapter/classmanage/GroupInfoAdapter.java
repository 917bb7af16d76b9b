/*
 * Shows students with name, avatar and check mark for adding to a group. It offers two modes
 * chosen by chooseLimit. When chooseLimit is 1, each row toggles on its own and shows which group
 * a student already belongs to. With any other value, clicks behave as single selection: choosing
 * one clears all the others. Selection is kept in each entity's isSelect field, and the listener
 * receives the clicked item's index in the data.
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
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;

import java.util.ArrayList;

public class GroupInfoAdapter extends BaseQuickAdapter<StudentFamilyEntity, BaseViewHolder> {
    /**
     * The same list is given to the adapter, and it is kept so single selection can clear every
     * entry.
     */
    private final ArrayList<StudentFamilyEntity> items;
    private int chooseLimit;
    private GroupInfoClickListener clickListener;

    public GroupInfoAdapter(@Nullable ArrayList<StudentFamilyEntity> data,int chooseLimit) {
        super(R.layout.item_group_info, data);
        this.items = data;
        this.chooseLimit = chooseLimit;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentFamilyEntity item) {

        helper.setText(R.id.tv_name, item.student_name);
        ((SimpleDraweeView) helper.getView(R.id.simple_student)).setImageURI(item.avatar_url);
        if (item.isSelect == 1) {
            helper.getView(R.id.iv_check).setSelected(true);
        } else {
            helper.getView(R.id.iv_check).setSelected(false);
        }

        if (chooseLimit == 1) {// 多选模式
            if (item.group_id != 0) {
                // A nonzero group_id means the student is already in a group, and that group's
                // name is shown with a prefix.
                helper.setText(R.id.group_in, "已存在" + item.group_name);
            } else {
                helper.setText(R.id.group_in, "");
            }

            helper.addOnClickListener(R.id.group_info_item);
            helper.setOnClickListener(R.id.group_info_item, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // In this mode only the clicked row's check view is updated directly, with no
                    // full refresh. The listener is told on both select and deselect.
                    if (item.isSelect == 1) {
                        helper.getView(R.id.iv_check).setSelected(false);
                        item.isSelect = 0;
                    } else {
                        helper.getView(R.id.iv_check).setSelected(true);
                        item.isSelect = 1;
                    }
                    if (clickListener != null) {
                        clickListener.onItemSelected(getData().indexOf(item));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            helper.setText(R.id.group_in, "");
            helper.setOnClickListener(R.id.group_info_item, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    //单选模式
                    switch (item.isSelect) {
                        // Every flag is cleared before the clicked entry is set, so at most one
                        // stays selected. notifyDataSetChanged then redraws all the check marks.
                        case 0:

                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).isSelect = 0;
                            }
                            v.setSelected(true);
                            item.isSelect = 1;
                            notifyDataSetChanged();
                            if (clickListener != null) {
                                clickListener.onItemSelected(getData().indexOf(item));
                            }
                            break;
                        // Deselecting here refreshes the list but does not notify the listener.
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
    }


    public void setSelectionListener(GroupInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GroupInfoClickListener {
        void onItemSelected(int recyItemPosition);

    }
}
