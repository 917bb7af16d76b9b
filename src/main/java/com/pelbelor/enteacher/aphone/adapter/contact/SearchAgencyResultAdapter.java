/*
 * Shows agency search results with the same row logic as SearchAgencyAdapter but in the
 * rv_search_agency_result_item layout: a logo or first-character badge, the name and a join
 * button. Each bind tags the button with the row's entity and sets a handler that reads that tag
 * and the listener field at click time, so the reported entity follows recycling and the listener
 * may be set at any point. Its AgencyClickListener is a separate nested interface, so a listener
 * must implement this one to be accepted here.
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

public class SearchAgencyResultAdapter extends BaseQuickAdapter<AgencyEntity, BaseViewHolder> {

    private Context context;
    private AgencyClickListener listener;
    public SearchAgencyResultAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(R.layout.rv_search_agency_result_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        SimpleDraweeView sdv_org_logo = helper.getView(R.id.sdv_org_logo);
        TextView tv_org_logo = helper.getView(R.id.tv_org_logo);
        TextView tv_org_name = helper.getView(R.id.tv_org_name);
        TextView tv_join_org = helper.getView(R.id.tv_join_org);

        // An empty logo URL switches to a badge made from the first character of agency_name,
        // which must not be empty; INVISIBLE keeps the hidden view's space so both cases lay out
        // alike.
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
        tv_join_org.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set the click is ignored apart from the tracking call that
                // always follows.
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
        void onAgencyClick(View v, AgencyEntity item);
    }
}
