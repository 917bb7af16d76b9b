/*
 * Lists parent sign-off submissions with one layout per media type: image, audio or video. Every
 * row first shows the student roster name. Image and video rows then show a picture loaded from
 * image_url, while audio rows reset an animated icon.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkParentSignEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class OfflineHomeworkHasSignAdapter extends BaseMultiItemQuickAdapter<HomeworkParentSignEntity, BaseViewHolder> {
    public OfflineHomeworkHasSignAdapter(List<HomeworkParentSignEntity> data) {
        super(data);
        // The type constants come from HomeworkParentSignEntity, and each entity's reported item
        // type picks one of these three layouts.
        addItemType(HomeworkParentSignEntity.TYPE_IMAGE, R.layout.item_has_sign_image);
        addItemType(HomeworkParentSignEntity.TYPE_AUDIO, R.layout.item_has_sign_audio);
        addItemType(HomeworkParentSignEntity.TYPE_VIDEO, R.layout.item_has_sign_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeworkParentSignEntity data) {
        // tv_name is set before the switch, so all three layouts must contain that id.
        helper.setText(R.id.tv_name,data.student_roster_name);
        switch (helper.getItemViewType()){
            case HomeworkParentSignEntity.TYPE_VIDEO: //视频
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.sdv_image);
                simpleDraweeView.setImageURI(FrescoHelper.httpUri(data.image_url));
                break;
            case HomeworkParentSignEntity.TYPE_AUDIO://语音
                ImageView imageView = helper.getView(R.id.iv_audio);
                // The audio icon's drawable must be an AnimationDrawable, or the cast throws.
                // Stopping it and selecting frame 0 makes a recycled row start at its first frame
                // rather than partway through the animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
                break;
            case HomeworkParentSignEntity.TYPE_IMAGE://图片
                SimpleDraweeView sdvIamge = helper.getView(R.id.sdv_image);
                // Image rows use the same sdv_image id and URL conversion as video rows.
                sdvIamge.setImageURI(FrescoHelper.httpUri(data.image_url));
                break;
        }

    }
}
