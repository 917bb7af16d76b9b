/*
 * Fills each permission row with a title, a description and a checkbox whose checked state follows
 * the entity's selected flag.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.AuthManagerEntity;

import java.util.List;

public class AuthSettingAdapter extends BaseQuickAdapter<AuthManagerEntity, BaseViewHolder> {

    public AuthSettingAdapter(int layoutResId, @Nullable List<AuthManagerEntity> data) {
        super(layoutResId, data);
    }

    public AuthSettingAdapter(@Nullable List<AuthManagerEntity> data) {
        super(data);
    }

    public AuthSettingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthManagerEntity item) {
        helper.setText(R.id.tv_authsetting_name,item.getTitle());
        helper.setText(R.id.tv_authsetting_content,item.getContent());
        CheckBox cb = helper.getView(R.id.cb_authsetting);
        // An entity that cannot be chosen gets a different checkbox drawable, and a row that can
        // be chosen keeps whatever drawable its view already has.
        if(!item.isCanSelect()){
            cb.setButtonDrawable(R.mipmap.icon_auth_uncanselect_cb);
        }
        // Both branches set the checked state, because a recycled row may still hold the state of
        // the item it showed before.
        if(item.isSelect()){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
    }
}
