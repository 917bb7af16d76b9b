/*
 * Lists agencies found by a search, each row showing a logo or a one-character badge, the name and
 * a join button. convert stores the row's entity as the button's tag and installs a click handler
 * that reads it back, so a click reports the entity currently bound to that row even after the
 * view is recycled. The handler reads the listener field only when clicked, so
 * setAgencyClickListener may be called before or after rows bind, and clicks with no listener are
 * still passed to tracking.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class SearchAgencyAdapter extends BaseQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;
    private AgencyClickListener listener;
    public SearchAgencyAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(R.layout.rv_search_organization_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        SimpleDraweeView sdv_org_logo = helper.getView(R.id.sdv_org_logo);
        TextView tv_org_logo = helper.getView(R.id.tv_org_logo);
        TextView tv_org_name = helper.getView(R.id.tv_org_name);
        TextView tv_join_org = helper.getView(R.id.tv_join_org);

        // With no logo URL the first character of agency_name becomes the badge, which requires a
        // non-empty name; INVISIBLE rather than GONE keeps both views' space, so the row does not
        // shift between the two cases.
        if (TextUtils.isEmpty(item.logo_url)) {
            tv_org_logo.setVisibility(View.VISIBLE);
            sdv_org_logo.setVisibility(View.INVISIBLE);
            tv_org_logo.setText(item.agency_name.substring(0, 1));
        } else {
            tv_org_logo.setVisibility(View.INVISIBLE);
            sdv_org_logo.setVisibility(View.VISIBLE);
            sdv_org_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            sdv_org_logo.setImageURI(FrescoHelper.httpUri(item.logo_url));
        }
        tv_org_name.setText(item.agency_name);
        tv_join_org.setTag(item);
        // A new handler replaces the previous one on each bind, and it takes the entity from the
        // tag set just above rather than from the bound item.
        tv_join_org.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgencyClick(v, (AgencyEntity) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setAgencyClickListener(AgencyClickListener listener) {
        this.listener = listener;
    }
    public interface AgencyClickListener{
        void onAgencyClick(View v,AgencyEntity item);
    }
}
