/*
 * Shows agencies in a RecyclerView through the multi-type quick adapter. Only item type 3 is
 * registered, with rv_item_agency, and each bound row shows the agency logo through Fresco and the
 * agency name.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class AgencyListAdapter extends BaseMultiItemQuickAdapter<AgencyEntity, BaseViewHolder> {
    private Context context;


    public AgencyListAdapter(Context context, @Nullable List<AgencyEntity> data) {
        super(data);
        // Type 3 is the only layout mapping here, and convert binds only that type.
        addItemType(3, R.layout.rv_item_agency);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyEntity item) {
        // A null item is skipped, and the row keeps whatever it showed before.
        if(item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 3:
                bindAgency(helper, item);
                break;
            default:
                break;
        }

    }

    private void bindAgency(BaseViewHolder helper, AgencyEntity item) {
        SimpleDraweeView logo = (SimpleDraweeView) helper.getView(R.id.sdv_agency_head_avatar);
        TextView title = (TextView) helper.getView(R.id.tv_agency_name);

        // logo_url goes through FrescoHelper.httpUri before it is loaded into the
        // SimpleDraweeView.
        logo.setImageURI(FrescoHelper.httpUri(item.logo_url));
        title.setText(item.agency_name);

    }
}
