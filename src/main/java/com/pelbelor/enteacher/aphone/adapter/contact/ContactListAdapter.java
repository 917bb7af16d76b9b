/*
 * Binds agency member entries to rows of a selectable contact list. Each row shows a Fresco-loaded
 * avatar, the real name, the job title, and a selection icon chosen from the entry's isChoose
 * state.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class ContactListAdapter extends BaseQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;

    public ContactListAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(R.layout.rv_item_contact_list, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        // A null item skips binding, so the recycled row keeps whatever the previous bind put
        // there.
        if (null == item) return;

        ImageView ivChosen = helper.getView(R.id.iv_choice);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar);
        TextView tvMemberName = helper.getView(R.id.tv_member_name);
        TextView tvMemberIdentity = helper.getView(R.id.tv_member_identity);

        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.avatar_url));

        // isChoose values: 1 is selected, 0 is unselected and 2 cannot be selected. Any other
        // value leaves the icon from the row's previous bind untouched.
        int isChosen = item.isChoose;
        if (isChosen == 1) {
            ivChosen.setBackgroundResource(R.drawable.icon_mutiple_selected);
        } else if (isChosen == 0){
            ivChosen.setBackgroundResource(R.drawable.icon_unselect);
        } else if (isChosen == 2) {
            ivChosen.setBackgroundResource(R.drawable.icon_unelectable);
        }

        tvMemberName.setText(item.real_name);
        tvMemberIdentity.setText(item.job_title);
    }
}
