/*
 * Shows a conversation as a multi-type list of IM messages: text, shared article and image. Rows
 * from the other party use the IMParentEntity's name and avatar, and the current user's rows use
 * App.getCurrentUser(). Each entity's item type, 1 to 6, selects one registered layout. convert
 * fills the time, name and avatar, and then the content for that type. Image rows tag their image
 * view with the Message being shown, so asynchronous thumbnail and original-image downloads only
 * update a view that still shows that message. Tapping an article opens CommonWebViewActivity, and
 * tapping an image opens an Album gallery preview.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMParentEntity;
import com.pelbelor.enteacher.aphone.jmessage.ShareContent2;

import image.fresco.FrescoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * 会话内容列表
 */

public class ConversationMsgAdapter extends BaseMultiItemQuickAdapter<ConversationMsgEntity, BaseViewHolder> {

    /**
     * The other party in the conversation. Its user_name and url fill the name and avatar of the
     * left-side rows (types 1 to 3).
     */
    private IMParentEntity parent;

    public ConversationMsgAdapter(@NonNull IMParentEntity parent, @NonNull List<ConversationMsgEntity> data) {
        super(data);
        this.parent = parent;
        //添加相应布局
        addItemType(1, R.layout.item_conversation_text_left);  //文本消息，左侧
        addItemType(2, R.layout.item_conversation_link_left);    //文章消息，左侧
        addItemType(3, R.layout.item_conversation_image_left);   //图片消息，左侧
        addItemType(4, R.layout.item_conversation_text_right);  //文本消息，右侧
        addItemType(5, R.layout.item_conversation_link_right);    //文章消息，右侧
        addItemType(6, R.layout.item_conversation_image_right);   //图片消息，右侧
    }

    /**
     * 显示图片预览大图
     * @param helper 控件
     * @param images 图片地址列表
     */
    private void showImagePreview(BaseViewHolder helper, final List<String> images) {
        // This replaces any earlier click listener on the image, so a recycled row previews only
        // the list given here. The cast at the click works because loadImages always passes an
        // ArrayList.
        helper.getView(R.id.sdv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The gallery is used only as a viewer: checkable(false) disables selection, the
                // navigation bar is drawn at alpha 80, and request code 2 is what the caller would
                // see in its result.
                Album.gallery(mContext)
                        .requestCode(2)
                        .checkedList((ArrayList<String>) images)
                        .navigationAlpha(80)
                        .checkable(false)
                        .widget(Widget.newDarkBuilder(mContext)
                                .title("预览")
                                .build())
                        .start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * 加载图片
     * @param helper 控件
     * @param message 消息内容
     */
    private void loadImages(final BaseViewHolder helper, final Message message) {
        // A new list is built on every bind. It ends up holding the single local path of the
        // original image.
        final List<String> images = new ArrayList<>();
        // The old listener is cleared first, so while a download is pending a recycled row cannot
        // open the image of the message it showed before. The preview becomes tappable only once a
        // path is known.
        helper.getView(R.id.sdv_image).setOnClickListener(null);
        ImageContent imageContent = (ImageContent) message.getContent();
        if (TextUtils.isEmpty(imageContent.getLocalPath())) {   //获取图片本地地址，如果没有，则远程下载
            // The callback may arrive after the holder has been rebound. It proceeds only if a
            // file was produced and the view's tag is still this exact Message (compared by
            // identity), so a stale download is dropped. The tag is set in convert before this
            // method runs.
            imageContent.downloadOriginImage(message, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int status, String desc, File file) {
                    if (file != null && helper.getView(R.id.sdv_image).getTag(R.id.sdv_image) == message) {
                        images.add(file.getAbsolutePath());
                        showImagePreview(helper, images);
                    }
                }
            });
        } else { //直接将图片地址传入
            images.add(imageContent.getLocalPath());
            showImagePreview(helper, images);
        }
    }

    /**
     * 点击消息监听
     * @param helper 控件
     * @param link 文章链接
     */
    private void bindLinkClick(BaseViewHolder helper, final String link) {
        // The click is bound on the whole content area. An empty or null link makes the tap do
        // nothing except the analytics call.
        helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    CommonWebViewActivity.launch(mContext, link, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ConversationMsgEntity item) {
        Message message = item.message;
        helper.setText(R.id.tv_time, DensityUtils.formatDate(message.getCreateTime(), "yyyy年MM月dd HH:mm"));
        // Every layout type has the time and avatar views, so they are read before the switch. A
        // view type outside 1 to 6 only gets its time set.
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar);
        switch (helper.getItemViewType()) {
            case 1://文本消息，左侧
                // The content comes from the field the entity already unpacked, not from
                // message.getContent().
                TextContent textMessage = item.textMessage;
                //加载头像
                helper.setText(R.id.tv_name, parent.user_name).setText(R.id.tv_content, textMessage.getText());
                sdvAvatar.setImageURI(FrescoHelper.httpUri(parent.url));
                break;
            case 2://文章消息，左侧
                // A null or empty module name is shown as an empty string. The article date shows
                // only the day, while the header time also shows hours and minutes.
                ShareContent2 linkMessage = item.linkMessage;
                //加载头像
                helper.setText(R.id.tv_name, parent.user_name).setText(R.id.tv_title, linkMessage.getTitle())
                        .setText(R.id.tv_remark, !TextUtils.isEmpty(linkMessage.getModuleName()) ? linkMessage.getModuleName() : "")
                        .setText(R.id.tv_content, linkMessage.getRemark())
                        .setText(R.id.tv_date, DensityUtils.formatDate(message.getCreateTime(), "yyyy-MM-dd"));
                sdvAvatar.setImageURI(FrescoHelper.httpUri(parent.url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.httpUri(linkMessage.getCoverImageUrl()));
                // The article's URL is bound each time, so a recycled row opens the link of the
                // message it currently shows.
                bindLinkClick(helper, linkMessage.getArticleUrl());
                break;
            case 3://图片消息，左侧
                // Before any download starts, the image view is tagged with this message. Both
                // download callbacks compare against this tag.
                final ImageContent imageMessage = item.imageMessage;
                //加载头像
                helper.setText(R.id.tv_name, parent.user_name);
                sdvAvatar.setImageURI(FrescoHelper.httpUri(parent.url));
                //加载图片及图片预览
                helper.getView(R.id.sdv_image).setTag(R.id.sdv_image, message);
                if(TextUtils.isEmpty(imageMessage.getLocalThumbnailPath())){ //优先显示缩略图
                    // This check compares the tag with item.message, which is the same object as
                    // message, so a thumbnail that arrives after the row was reused for another
                    // message is ignored.
                    imageMessage.downloadThumbnailImage(message, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int i, String s, File file) {
                            if (file != null && helper.getView(R.id.sdv_image).getTag(R.id.sdv_image) == item.message) {
                                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.fileUri(file.getAbsolutePath()));
                            }
                        }
                    });
                }else{
                    ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.fileUri(imageMessage.getLocalThumbnailPath()));
                }
                // The original image is resolved separately from the thumbnail, and only for the
                // tap-to-preview.
                loadImages(helper, message);
                break;
            case 4://文本消息，右侧
                // The right-side rows take the name and avatar from App.getCurrentUser() on every
                // bind, not from parent.
                TextContent textMessage2 = item.textMessage;
                //加载头像
                helper.setText(R.id.tv_name, App.getCurrentUser().real_name).setText(R.id.tv_content, textMessage2.getText());
                sdvAvatar.setImageURI(FrescoHelper.httpUri(App.getCurrentUser().avatar_url));
                break;
            case 5://文章消息，右侧
                ShareContent2 linkMessage2 = item.linkMessage;
                //加载头像
                helper.setText(R.id.tv_name, App.getCurrentUser().real_name).setText(R.id.tv_title, linkMessage2.getTitle())
                        .setText(R.id.tv_remark, !TextUtils.isEmpty(linkMessage2.getModuleName()) ? linkMessage2.getModuleName() : "")
                        .setText(R.id.tv_content, linkMessage2.getRemark())
                        .setText(R.id.tv_date, DensityUtils.formatDate(message.getCreateTime(), "yyyy-MM-dd"));
                sdvAvatar.setImageURI(FrescoHelper.httpUri(App.getCurrentUser().avatar_url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.httpUri(linkMessage2.getCoverImageUrl()));
                bindLinkClick(helper, linkMessage2.getArticleUrl());
                break;
            case 6://图片消息，右侧
                // This mirrors type 3, with the current user as sender. It uses the same tag check
                // for the thumbnail and the same original-image loading for the preview.
                final ImageContent imageMessage2 = item.imageMessage;
                //加载头像
                helper.setText(R.id.tv_name, App.getCurrentUser().real_name);
                sdvAvatar.setImageURI(FrescoHelper.httpUri(App.getCurrentUser().avatar_url));
                //加载图片及图片预览
                helper.getView(R.id.sdv_image).setTag(R.id.sdv_image, message);
                if(TextUtils.isEmpty(imageMessage2.getLocalThumbnailPath())){ //优先显示缩略图
                    imageMessage2.downloadThumbnailImage(message, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int i, String s, File file) {
                            if (file != null && helper.getView(R.id.sdv_image).getTag(R.id.sdv_image) == item.message) {
                                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.fileUri(file.getAbsolutePath()));
                            }
                        }
                    });
                }else{
                    ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(FrescoHelper.fileUri(imageMessage2.getLocalThumbnailPath()));
                }
                // As in type 3, this runs after the thumbnail logic, and the preview click is
                // bound only once the original image path is known.
                loadImages(helper, message);
                break;
        }
    }
}
