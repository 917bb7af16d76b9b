/*
 * Lists frequent contacts. Every bound item is of type 2, showing avatar, real name and job title.
 * A divider appears only on the first contact row bound after setShowDivider(true), because
 * binding clears the flag.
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
 * 常用联系人adapter
 */

public class FrequentContactAdapter extends BaseMultiItemQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;
    /**
     * Starts false, so no row shows the divider unless setShowDivider(true) is called before
     * binding.
     */
    private boolean showDivider = false;
    public FrequentContactAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(data);

        addItemType(2, R.layout.rv_item_frequent_contact);

        this.context = context;
    }

    private void convertFrequentContact(BaseViewHolder helper, AgencyEntity item) {
        View divider = helper.getView(R.id.divider_view);
        SimpleDraweeView sdvMemberHeadAvatar = helper.getView(R.id.sdv_member_head_avatar);
        TextView tvMemberName = helper.getView(R.id.tv_member_name);
        TextView tvMemberIdentity = helper.getView(R.id.tv_member_identity);

        // After setShowDivider(true), with rows bound in the order 0, 1, 2, row 0 shows the
        // divider and rows 1 and 2 hide it. Any later rebind of row 0 hides it as well.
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
        // Only type 2 is registered and bound; other types get no binding.
        switch (type) {
            case 2:
                convertFrequentContact(helper, item);
                break;
        }
    }

    public void setShowDivider(boolean visiable) {
        this.showDivider = visiable;
    }
}
