/*
 * Binds homework kinds into rows, each showing the kind's name and an icon loaded from its URL.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import image.fresco.FrescoHelper;

import java.util.List;

public class HomeworkKindAdapter extends BaseQuickAdapter<HomeworkKindEntity, BaseViewHolder> {
    public HomeworkKindAdapter(@Nullable List<HomeworkKindEntity> data) {
        super(R.layout.item_homework_kind, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkKindEntity item) {
        // The icon URL goes through FrescoHelper.httpUri into the SimpleDraweeView, which loads
        // the image itself.
        helper.setText(R.id.tv_name, item.type_name);
        ((SimpleDraweeView) helper.getView(R.id.iv_mark)).setImageURI(FrescoHelper.httpUri(item.icon_url));
    }
}
