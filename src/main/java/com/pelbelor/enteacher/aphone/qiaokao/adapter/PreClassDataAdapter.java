/*
 * Binds a multi-type list in which every registered type uses the same video row layout, and only
 * rows whose item is a PreClassDataEntity are filled. Each such row sizes its cover for the
 * template's orientation, loads the question image, checks the description box of the selected
 * task video, and sends clicks on both play views to the adapter's child-click listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * <p>
 * description：视频模块
 */
public class PreClassDataAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    private int coverWidth;
    private int coverHeight;
    private int coverShortHeight;

    private long selectedTaskVideoId;

    public PreClassDataAdapter(List<T> data) {
        super(data);
        // The cover sizes are converted from dp to pixels once here, so each bind only copies
        // ints.
        coverWidth = DensityUtils.dip2px(App.getAppContext(), 119F);
        coverHeight = DensityUtils.dip2px(App.getAppContext(), 159F);
        coverShortHeight = DensityUtils.dip2px(App.getAppContext(), 80F);

        // Types 1 to 6 all map to one layout, so the item type does not change how the row looks.
        addItemType(1, R.layout.qk_item_anchor_video);
        addItemType(2, R.layout.qk_item_anchor_video);
        addItemType(3, R.layout.qk_item_anchor_video);
        addItemType(4, R.layout.qk_item_anchor_video);
        addItemType(5, R.layout.qk_item_anchor_video);
        addItemType(6, R.layout.qk_item_anchor_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof PreClassDataEntity){
            PreClassDataEntity entity = (PreClassDataEntity)item;
            SimpleDraweeView sdv_content_img = helper.getView(R.id.sdv_content_img);
            ViewGroup.LayoutParams coverParams = sdv_content_img.getLayoutParams();
            if (coverParams == null) {
                coverParams = new ViewGroup.LayoutParams(coverWidth, coverHeight);
            }
            // Landscape templates get the 80dp height and all others the 159dp height, while the
            // width is 119dp either way.
            if (PageTemplates.getTemplate(entity.template).isLandscape()) {
                coverParams.width = coverWidth;
                coverParams.height = coverShortHeight;
            } else {
                coverParams.width = coverWidth;
                coverParams.height = coverHeight;
            }
            sdv_content_img.setImageURI(entity.question_content_url);

            helper.setText(R.id.cb_video_desc, entity.video_desc);
            // The box is checked only when the item's id equals the stored id, and the field
            // starts at 0.
            helper.setChecked(R.id.cb_video_desc, selectedTaskVideoId == entity.task_video_id);

            //播放视频
            helper.addOnClickListener(R.id.bt_play);
            helper.addOnClickListener(R.id.fl_play);
        }

    }

    /**
     * 设置当前关联的视频id
     */
    public void setSelectedTaskVideoId(long linkedTaskVideoId) {
        // This only stores the id, so rows already on screen change only when they are bound
        // again.
        this.selectedTaskVideoId = linkedTaskVideoId;
    }
}
