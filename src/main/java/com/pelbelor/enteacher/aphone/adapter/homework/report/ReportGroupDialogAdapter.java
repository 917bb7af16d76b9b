/*
 * Binds each group name entity to one text row of the group dialog list using a fixed item layout.
 * The item's groupName is the only field written to the row.
 */
package com.pelbelor.enteacher.aphone.adapter.homework.report;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.report.GroupNameEntity;

import java.util.List;

public class ReportGroupDialogAdapter extends BaseQuickAdapter<GroupNameEntity, BaseViewHolder> {
    public ReportGroupDialogAdapter(@Nullable List<GroupNameEntity> data) {
        super(R.layout.item_report_group_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNameEntity item) {
        helper.setText(R.id.tv_content, item.groupName);
    }
}
