/*
 * Binds each agency entry to a row of a team-picking list. When the entry has a logo URL, the row
 * shows that logo loaded through Fresco. When it has none, the row shows a text badge with the
 * first character of the agency name. The full agency name always appears beside the logo or
 * badge.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class ChooseTeamAdapter extends BaseQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;

    public ChooseTeamAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(R.layout.rv_choose_team, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {

        SimpleDraweeView sdvOrgLogo = helper.getView(R.id.sdv_org_logo);
        TextView tvOrgLogo = helper.getView(R.id.tv_org_logo);
        TextView tvOrgName = helper.getView(R.id.tv_org_name);
        // A null or empty logo_url picks the text badge. Both branches set the visibility of both
        // views, because rows are recycled and a reused row would otherwise keep the previous
        // item's logo or badge.
        if (TextUtils.isEmpty(item.logo_url)) {
            // 没有logo时显示名称首字
            tvOrgLogo.setVisibility(View.VISIBLE);
            sdvOrgLogo.setVisibility(View.INVISIBLE);
            // The badge is the first character of the name, so "Math Group" gives "M". agency_name
            // must be non-null and non-empty here.
            String name = item.agency_name.substring(0, 1);
            tvOrgLogo.setText(name);
        } else {
            tvOrgLogo.setVisibility(View.INVISIBLE);
            sdvOrgLogo.setVisibility(View.VISIBLE);
            // The scale type is set on every bind, so the logo fits inside the view without
            // cropping.
            sdvOrgLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            sdvOrgLogo.setImageURI(FrescoHelper.httpUri(item.logo_url));
        }
        tvOrgName.setText(item.agency_name);
    }
}
