/*
 * Binds each class group into a row that shows its name and up to four actions: an edit icon,
 * setting, manage and delete. Every tap goes to one optional OnGroupActionListener, which receives
 * the row's adapter position at the moment of the tap. The listener can be set after construction,
 * and taps made while it is null only reach the Sensors Data click tracker. A group with group_id
 * 0 offers only the manage action, and the row for the last data item hides its bottom divider.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;

import java.util.List;

/**
 *  描述：班级管理组设置列表adapter
 */
public class ClassManagerSettingGroupAdapter extends BaseQuickAdapter<ClassGroupEntity,BaseViewHolder> {

    /**
     * Optional receiver for row actions. Each click handler reads this field when the tap happens,
     * so setting it after rows are bound still takes effect for those rows.
     */
    private OnGroupActionListener listener;

    public void setListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    public ClassManagerSettingGroupAdapter(int layoutResId, @Nullable List<ClassGroupEntity> data) {
        super(layoutResId, data);
    }

    public ClassManagerSettingGroupAdapter(@Nullable List<ClassGroupEntity> data) {
        super(data);
    }

    public ClassManagerSettingGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassGroupEntity item) {
        TextView tvgroupname=helper.getView(R.id.tv_classmanagergroup_name);
        ImageView img_editgroup=helper.getView(R.id.img_editgroup);
        TextView tv_setting_group=helper.getView(R.id.tv_setting_group);
        TextView tv_groupmanager=helper.getView(R.id.tv_groupmanager);
        TextView tv_groupdelete=helper.getView(R.id.tv_groupdelete);
        View viewClassmanagersettingLineview=helper.getView(R.id.view_classmanagersetting_lineview);
        View viewspite_settinggroup=helper.getView(R.id.viewspite_settinggroup);
        View viewspite_groupdelete=helper.getView(R.id.viewspite_groupdelete);
        // The last data item (position size-1, for example 4 of 5 groups) hides the divider and
        // keeps its space with INVISIBLE. The else branch is needed because a recycled holder may
        // have been the last row before.
        if(helper.getAdapterPosition()==getData().size()-1){
            viewClassmanagersettingLineview.setVisibility(View.INVISIBLE);
        }else{
            viewClassmanagersettingLineview.setVisibility(View.VISIBLE);
        }
        tvgroupname.setText(item.group_name);
        // The handler asks the holder for its position at click time instead of capturing one at
        // bind time, so the callback matches the row's current place even after items move.
        img_editgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener!=null){
                    listener.onEdit(helper.getAdapterPosition());
                }
                // The analytics hook runs after the listener, and it runs even when no listener is
                // set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_setting_group.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSetting(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_groupmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener!=null){
                    listener.onManage(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_groupdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDelete(helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A group with group_id 0 hides delete, setting, edit and their two separators, which
        // leaves only the manage action. Both branches set every view, because a recycled holder
        // would otherwise keep the previous row's visibility.
        if(item.group_id == 0){
            viewspite_groupdelete.setVisibility(View.GONE);
            viewspite_settinggroup.setVisibility(View.GONE);
            tv_groupdelete.setVisibility(View.GONE);
            tv_setting_group.setVisibility(View.GONE);
            img_editgroup.setVisibility(View.GONE);
        }else {
            viewspite_groupdelete.setVisibility(View.VISIBLE);
            viewspite_settinggroup.setVisibility(View.VISIBLE);
            tv_groupdelete.setVisibility(View.VISIBLE);
            tv_setting_group.setVisibility(View.VISIBLE);
            img_editgroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for the four row actions. Each receives the adapter position, which the
     * implementer uses to look up the group in the adapter's data.
     */
    public interface OnGroupActionListener{
        void onEdit(int position);
        void onSetting(int position);
        void onManage(int position);
        void onDelete(int position);
    }
}
