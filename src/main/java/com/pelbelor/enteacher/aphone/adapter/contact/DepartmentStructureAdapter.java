/*
 * Shows a department's structure as a mixed list. Type 1 rows are sub-departments with name and
 * staff count. Type 2 rows are managers with avatar, name and job title. A divider appears only on
 * the first manager row bound while showDivider is true, because binding clears the flag;
 * setShowDivider(true) arms it again.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.List;

/**
 * 部门结构adapter
 */

public class DepartmentStructureAdapter extends BaseMultiItemQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;
    /**
     * Starts true, so the first manager row bound after construction shows the divider.
     */
    private boolean showDivider = true;//最先开始显示下划线
    public DepartmentStructureAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(data);

        addItemType(1, R.layout.rv_item_organization_structure_level_detail);
        addItemType(2, R.layout.rv_item_organization_manager);

        this.context = context;
    }

    private void convertDepartment(BaseViewHolder helper, AgencyEntity item) {
        TextView tvDpName = helper.getView(R.id.tv_organization_name);
        TextView tvMemberNum = helper.getView(R.id.tv_member_num);

        tvDpName.setText(item.name);
        tvMemberNum.setText("(" + item.staff_count + ")");
    }

    private void convertManager(BaseViewHolder helper, AgencyEntity item) {
        View divider = helper.getView(R.id.divider_view);
        SimpleDraweeView sdvMemberHeadAvatar = helper.getView(R.id.sdv_member_head_avatar);
        TextView tvMemberName = helper.getView(R.id.tv_member_name);
        TextView tvMemberIdentity = helper.getView(R.id.tv_member_identity);

        // Whichever manager row binds first consumes the flag. For managers in rows 3, 4 and 5
        // bound in order, row 3 shows the divider and rows 4 and 5 hide it. Scrolling back and
        // rebinding row 3 hides it too, unless setShowDivider(true) was called before.
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
            showDivider = false;
        } else {
            divider.setVisibility(View.GONE);
        }

        sdvMemberHeadAvatar.setImageURI(FrescoHelper.httpUri(item.avatar_url));
        tvMemberName.setText(item.real_name);
        tvMemberIdentity.setText(item.job_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        if (null == item) return;
        int type = item.getItemType();
        // Item types other than 1 and 2 are left unbound.
        switch (type) {
            case 1:
                convertDepartment(helper, item);
                break;
            case 2:
                convertManager(helper, item);
                break;
        }
    }

    public void setShowDivider(boolean visiable) {
        this.showDivider = visiable;
    }
}
