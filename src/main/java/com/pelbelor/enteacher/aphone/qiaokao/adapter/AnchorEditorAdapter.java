/*
 * Shows one mixed list of anchor rows, anchor editor rows and pre-class video rows. Anchor rows
 * compute their 1-based number from their position in the data and write it back into the entity.
 * Editor rows read that stored number, so an anchor must have been bound before an editor
 * referring to it shows the right label. Anchor and editor rows span the full width, while video
 * rows take a single cell. Click targets are registered per row and per row state.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEditorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;

import java.util.List;
import java.util.Locale;

public class AnchorEditorAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    // Item types: 1 = anchor, 2 = anchor editor, 3 = pre-class video
    public AnchorEditorAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.qk_item_anchor_editor);
        addItemType(2, R.layout.qk_item_anchor_editing);
        addItemType(3, R.layout.qk_item_anchor_video);
    }

    private void bindAnchorEntity(BaseViewHolder helper, AnchorEntity item) {
        // The position counts every item in the data, not only anchors. If the item is missing,
        // indexOf gives -1 and the label reads "锚点0".
        int index = getData().indexOf(item);
        helper.setText(R.id.tv_anchor_index, String.format(Locale.CHINA, "锚点%d", index + 1));
        item.index = index + 1;

        // Both ids 0 means nothing is linked: the add icon is shown with a click, and the info
        // block is hidden. Otherwise the link icon, the name and a delete click are set.
        if (item.task_video_id == 0 && item.image_id == 0) {
            helper.setImageResource(R.id.iv_link, R.mipmap.qk_img_add);
            helper.addOnClickListener(R.id.iv_link);
            helper.setGone(R.id.ll_video_info, false);
        } else {
            helper.setImageResource(R.id.iv_link, R.mipmap.qk_img_link);
            helper.setGone(R.id.ll_video_info, true);
            helper.setText(R.id.tv_anchor_name, item.name);

            helper.addOnClickListener(R.id.iv_delete);
        }
    }

    private void bindAnchorEditor(BaseViewHolder helper, AnchorEditorEntity item) {
        helper.addOnClickListener(R.id.btn_submit);
        AnchorEntity anchorEntity = item.anchorEntity;
        // With no anchor attached, the label is cleared so a recycled view does not keep an old
        // number.
        if (anchorEntity != null) {
            helper.setText(R.id.tv_anchor_index, String.format(Locale.CHINA, "锚点%d", anchorEntity.index));
        } else {
            helper.setText(R.id.tv_anchor_index, "");
        }
    }

    private void bindPreClassVideo(BaseViewHolder helper, PreClassDataEntity item) {
        SimpleDraweeView draweeView = helper.getView(R.id.sdv_content_img);
        draweeView.setImageURI(item.question_content_url);
        helper.setText(R.id.cb_video_desc, item.video_desc);
        helper.setChecked(R.id.cb_video_desc, item.checked);

        helper.addOnClickListener(R.id.bt_play);
    }

    /** A video's own type is its page template (1..6); in this list every video is a type 3 row. */
    @Override
    protected int getDefItemViewType(int position) {
        // Any PreClassDataEntity is forced into row type 3, regardless of its own type. All other
        // items keep the type the base adapter derives.
        return getData().get(position) instanceof PreClassDataEntity ? 3 : super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Full span only affects a grid or staggered layout; type 3 rows stay one cell wide.
        if (helper.getItemViewType() == 1 || helper.getItemViewType() == 2) {
            setFullSpan(helper);
        }
        // A type other than 1 to 3 binds nothing.
        switch (helper.getItemViewType()) {
            case 1: bindAnchorEntity(helper, (AnchorEntity) item); break;
            case 2: bindAnchorEditor(helper, (AnchorEditorEntity) item); break;
            case 3: bindPreClassVideo(helper, (PreClassDataEntity) item); break;
        }
    }
}
