/*
 * Lists catalog resources, each with a check mark that follows its isSelect flag and a preview
 * link. Tapping preview builds a page address from the resource's catalog and module ids and the
 * held item type, then opens it in RichtextLookActivity with the resource title. Only the
 * constructor that takes a HomeworkItemTypeEntity stores an item type. With the other two
 * constructors, itemTypeEntity stays null and a preview tap opens nothing. Every tap is also
 * reported to the click tracking helper.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.RichtextLookActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;

import java.util.List;

import zhl.common.utils.UrlConfig;

public class HomeworkCheckBoxAdapter extends BaseQuickAdapter<CatalogResourceEntity, BaseViewHolder> {
    /**
     * Supplies the item_type_id used in the preview address. It is null unless the third
     * constructor is used.
     */
    private HomeworkItemTypeEntity itemTypeEntity;

    public HomeworkCheckBoxAdapter(int layoutResId, @Nullable List<CatalogResourceEntity> data) {
        super(layoutResId, data);
    }

    public HomeworkCheckBoxAdapter(@Nullable List<CatalogResourceEntity> data) {
        super(data);
    }

    public HomeworkCheckBoxAdapter(int layoutResId, HomeworkItemTypeEntity itemTypeEntity) {
        super(layoutResId);
        this.itemTypeEntity = itemTypeEntity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CatalogResourceEntity item) {
        ImageView iv_mark = helper.getView(R.id.iv_mark);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_preview = helper.getView(R.id.tv_preview);
        tv_name.setText(item.title);
        if (item.isSelect) {
            iv_mark.setImageResource(R.mipmap.icon_authsetting_check);
        } else {
            iv_mark.setImageResource(R.mipmap.icon_authsetting_uncheck);
        }
        // A new listener is set on every bind. It looks up the entity by adapter position when
        // tapped, rather than keeping the item that was bound.
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CatalogResourceEntity catalogItem = getItem(helper.getAdapterPosition());
                String url = itemTypeEntity == null ? null : buildPreviewUrl(catalogItem.course_catalog_id, itemTypeEntity.item_type_id, catalogItem.module_id);
                if (url != null) {
                    RichtextLookActivity.start(mContext, "", catalogItem.title, url);
                }
                // The tap is tracked whether or not a page was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Builds the query in a fixed order. For example, catalog 12, type 3 and module 7 give the
     * base followed by
     * /views/laborOperation/laborOperation.html?work_type=1&catalog_id=12&homework_item_type=3&module_id=7&subject_id=13.
     * work_type and subject_id are always the same.
     */
    private String buildPreviewUrl(int course_catalog_id, int item_type_code, int module_id) {
        String urlParam = "";
        urlParam = urlParam + "catalog_id=" + course_catalog_id;
        urlParam = urlParam + "&" + "homework_item_type=" + item_type_code;
        urlParam = urlParam + "&" + "module_id=" + module_id;
        return UrlConfig.getTeacherTeachingBase() + "/views/laborOperation/laborOperation.html" + "?work_type=1&" + urlParam + "&subject_id=13";
    }
}
