/*
 * Binds chat messages to list rows, picking one of eight registered item types, each mapped to a
 * row layout. The base adapter calls convert for each row, which switches on the item type, casts
 * the item to its message subclass and hands it to the matching bind method. Each bind method
 * fills the time tag, avatar, name and body, then wires touches, long presses, resend, card and
 * detail clicks to the single MessageClickListener the host supplies. Every callback checks that
 * listener when the event fires, not when the row is bound, so the host may set it before or after
 * the data arrives. Rows from the current user also show a send status through a progress bar and
 * an error view.
 */
package com.pelbelor.enteacher.aphone.adapter.yunjiaoyan;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.ImageLookActivity;
import com.pelbelor.enteacher.aphone.activity.contact.ContactInfoActivity;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.CustomMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.PictureMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.SysHintMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.TextMessage;
import com.pelbelor.enteacher.aphone.emoji.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.time.TimeFormatUtil;
import com.pelbelor.enteacher.aphone.utils.MessageHelper;

import image.fresco.FrescoHelper;

import java.util.HashMap;
import java.util.List;

/**
 * A multi-type adapter: each message's getItemType value selects the layout registered in the
 * constructor, and the same value selects the bind method in convert, so the two must stay in
 * step.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Kept only to resolve the highlight colour for card text in the two card bind methods.
     */
    private Context context;
    MessageHelper messageHelper;
    /**
     * Single host callback shared by every row; each handler null-checks it when the event fires,
     * so a null listener silently drops events.
     */
    private MessageClickListener messageClickListener;
    /**
     * Replaced only through setNickNames, which ignores null, so it stays null until a non-null
     * map is passed.
     */
    HashMap<String, String> nickNames;

    /**
     * Both system hint types register the same layout, so their bind methods look up the same view
     * ids (tv_time_tag, tv_sys_hint, ll_sys_hint_root).
     */
    public ChatAdapter(Context context, List<ChatMessage> data) {
        super(data);
        addItemType(ChatMessage.MSG_TYPE_TEXT_LEFT, R.layout.rv_item_text_msg_left);
        addItemType(ChatMessage.MSG_TYPE_TEXT_RIGHT, R.layout.rv_item_text_msg_right);
        addItemType(ChatMessage.MSG_TYPE_PICTURE_LEFT, R.layout.rv_item_picture_msg_left);
        addItemType(ChatMessage.MSG_TYPE_PICTURE_RIGHT, R.layout.rv_item_picture_msg_right);
        addItemType(ChatMessage.MSG_TYPE_CARD_LEFT, R.layout.rv_item_card_msg_left);
        addItemType(ChatMessage.MSG_TYPE_CARD_RIGHT, R.layout.rv_item_card_msg_right);
        addItemType(ChatMessage.MSG_TYPE_SYS_HINT, R.layout.rv_item_sys_hint_msg);
        addItemType(ChatMessage.MSG_TYPE_SYS_CUSTOM_HINT, R.layout.rv_item_sys_hint_msg);
        this.context = context;
        this.messageHelper = new MessageHelper();
    }


    /**
     * The casts below depend on each type constant belonging to one message subclass: text types
     * to TextMessage, picture types to PictureMessage, both card types and the custom hint to
     * CustomMessage, and the plain hint to SysHintMessage; a mismatch throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case ChatMessage.MSG_TYPE_TEXT_LEFT: {
                bindLeftTextMessage(helper, (TextMessage) item);
                break;
            }

            case ChatMessage.MSG_TYPE_TEXT_RIGHT: {
                bindRightTextMessage(helper, (TextMessage) item);
                break;
            }

            case ChatMessage.MSG_TYPE_PICTURE_LEFT: {
                bindLeftPictureMessage(helper, (PictureMessage)item);
                break;
            }

            case ChatMessage.MSG_TYPE_PICTURE_RIGHT: {
                bindRightPictureMessage(helper, (PictureMessage)item);
                break;
            }

            case ChatMessage.MSG_TYPE_CARD_LEFT: {
                bindLeftCustomMessage(helper, (CustomMessage)item);
                break;
            }

            case ChatMessage.MSG_TYPE_CARD_RIGHT: {
                bindRightCustomMessage(helper, (CustomMessage)item);
                break;
            }

            case ChatMessage.MSG_TYPE_SYS_CUSTOM_HINT: { //自定义系统提示语，带查看详情
                bindSysHintWithDetail(helper, (CustomMessage) item);
                break;
            }

            case ChatMessage.MSG_TYPE_SYS_HINT: {
                bindSysHintMessage(helper, (SysHintMessage)item);
                break;
            }

            // Types with no case here bind nothing and keep the row's previous contents.
            default:
                break;
        }
    }

    /**
     * Unlike the chat rows, this always shows the time tag and ignores isShowTimeTag. The detail
     * link appears only for one business ID, and its click reports the message id.
     */
    public void bindSysHintWithDetail(BaseViewHolder helper, CustomMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        TextView tvHint = helper.getView(R.id.tv_sys_hint);
        TextView tvCheckDetail = helper.getView(R.id.tv_check_detail);
        // Forwards every touch event of the gesture, not just taps, to onItemTouch; returning
        // false leaves the event unconsumed so child views and scrolling still receive it.
        helper.getView(R.id.ll_sys_hint_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });

        tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
        tvTimeTag.setVisibility(View.VISIBLE);
        tvHint.setText(item.getHint());
        // The match is exact and case-sensitive. Any other ID sets GONE, which also hides a link
        // left visible by a recycled row.
        if (item.getBusinessID().equals("live_end")) { //直播结束提示展示查看详情按钮
            tvCheckDetail.setVisibility(View.VISIBLE);
            // The click reads the id back from the view tag and casts it to String, so the tag
            // must stay a String.
            tvCheckDetail.setTag(item.getId());
            tvCheckDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (messageClickListener != null) {
                        messageClickListener.onCheckDetailClick((String)v.getTag());
                    }
                    // The tracking call runs after the callback and runs even when no listener is
                    // set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvCheckDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the detail variant but with no link. The time tag is always shown.
     */
    public void bindSysHintMessage(BaseViewHolder helper, SysHintMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        TextView tvHint = helper.getView(R.id.tv_sys_hint);
        helper.getView(R.id.ll_sys_hint_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });

        tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
        tvTimeTag.setVisibility(View.VISIBLE);
        tvHint.setText(item.getHint());

    }

    /**
     * Binds an incoming text bubble: time tag, avatar, sender name and emoji-aware content. It
     * also wires touch, avatar and long-press callbacks.
     */
    public void bindLeftTextMessage(BaseViewHolder helper, TextMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.iv_avatar_left);
        TextView tvName = helper.getView(R.id.tv_name_left);
        TextView tvContent = helper.getView(R.id.tv_msg_content_left);
        // Returning false keeps the touch unconsumed so the long press on the content and the
        // avatar click still work.
        helper.getView(R.id.ll_left_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        // The shared avatarClickListener reads this tag back to find the sender, so it must be a
        // ChatMessage.
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);

        // GONE rather than INVISIBLE removes the tag's space, so consecutive messages without a
        // tag sit close together.
        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        EmojiUtils.setEmojiText(tvContent, item.getText(), false);
        // getLayoutPosition is read at press time, so the reported position follows the row even
        // if items were inserted above it after binding. Returning false reports the long press as
        // not consumed.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageLongClick(v, helper.getLayoutPosition());
                }
                return false;
            }
        });
    }

    /**
     * Binds an outgoing text bubble. It matches the left variant, except that the name is hidden
     * and the send status drives the progress bar and error view.
     */
    public void bindRightTextMessage(BaseViewHolder helper, TextMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.iv_avatar_right);
        TextView tvName = helper.getView(R.id.tv_name_right);
        TextView tvContent = helper.getView(R.id.tv_msg_content_right);
        ProgressBar pb = helper.getView(R.id.progress_bar);
        TextView tvError = helper.getView(R.id.tv_error);
        helper.getView(R.id.ll_right_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);

        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        // The name text is still set, but own messages never show it.
        tvName.setVisibility(View.GONE);
        EmojiUtils.setEmojiText(tvContent, item.getText(), false);
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageLongClick(v, helper.getLayoutPosition());
                }
                return false;
            }
        });

        // Only Sending shows the spinner and only SendFail shows the error view; the three other
        // listed states hide both. A status outside these five leaves both views as the previous
        // binding left them.
        if (item.getStatus() == TIMMessageStatus.Sending.getStatus()) {
            pb.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
        } else if (item.getStatus() == TIMMessageStatus.SendSucc.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        } else if (item.getStatus() == TIMMessageStatus.SendFail.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == TIMMessageStatus.HasDeleted.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        } else if (item.getStatus() == TIMMessageStatus.HasRevoked.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        }
        // The message travels in the tag, so a resend click reports the message of the row
        // currently bound. A GONE error view receives no clicks, so the listener only fires after
        // SendFail.
        tvError.setTag(item);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onResendClick(v, (ChatMessage) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * One shared instance serves every row type on both sides. It takes the sender from the
     * message stored in the avatar tag and passes an empty string as the second argument. Tapping
     * one's own avatar therefore opens one's own contact page.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ChatMessage chatMessage = (ChatMessage)v.getTag();
            ContactInfoActivity.start(mContext, "", chatMessage.getV2TIMMessage().getSender());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Binds an incoming picture. It resets the picture view, then scans the image list, showing
     * the thumbnail and storing the large image's address for the viewer.
     */
    public void bindLeftPictureMessage(BaseViewHolder helper, PictureMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar_left);
        TextView tvName = helper.getView(R.id.tv_name_left);
        SimpleDraweeView sdvPicture = helper.getView(R.id.sdv_picture_left);
        ProgressBar pb = helper.getView(R.id.progress_bar);
        TextView tvError = helper.getView(R.id.tv_error);
        helper.getView(R.id.ll_left_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        // Same tag contract as the text rows: avatarClickListener casts it to ChatMessage.
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);

        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        // Clear the tag, click handler and image first. A recycled row may still carry the
        // previous picture, and an image list with no thumbnail then shows the default
        // drawable.
        sdvPicture.setTag(null);
        sdvPicture.setOnClickListener(null);
        sdvPicture.setImageResource(R.drawable.icon_picture_default);
        // Entries are applied in list order and later ones overwrite earlier ones. With [THUMB a,
        // LARGE b], a is shown and a click opens b. With only [LARGE b], the default drawable
        // stays but a click still opens b. With only [THUMB a], a is shown but the picture is not
        // clickable. Other image types are ignored.
        for (V2TIMImageElem.V2TIMImage timImage : item.getV2TIMImageList()) {
            if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                // the thumbnail is displayed in the bubble
                Uri thumbnail = FrescoHelper.httpUri(timImage.getUrl());
                sdvPicture.setImageURI(thumbnail);
            } else if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                // the large image is opened on click
                Uri large = FrescoHelper.httpUri(timImage.getUrl());
                sdvPicture.setTag(large);
            }
        }
        // A click opens the viewer only when a large image set the tag. Otherwise the picture
        // stays unclickable.
        if (sdvPicture.getTag() != null) {
            sdvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The address is read from the tag at click time, so a rebind that changes the
                    // tag changes what opens.
                    ImageLookActivity.startWithUri(mContext, (Uri)v.getTag());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Same status mapping as the outgoing rows. Only Sending shows the spinner, only SendFail
        // shows the error, and an unlisted status leaves both unchanged.
        if (item.getStatus() == TIMMessageStatus.Sending.getStatus()) {
            pb.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendSucc.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendFail.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

        } else if (item.getStatus() == TIMMessageStatus.HasDeleted.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.HasRevoked.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an outgoing picture. The image handling matches the left variant, except that the
     * thumbnail also sets the tag; the rest adds send status and resend.
     */
    public void bindRightPictureMessage(BaseViewHolder helper, PictureMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar_right);
        TextView tvName = helper.getView(R.id.tv_name_right);
        SimpleDraweeView sdvPicture = helper.getView(R.id.sdv_picture_right);
        ProgressBar pb = helper.getView(R.id.progress_bar);
        TextView tvError = helper.getView(R.id.tv_error);
        helper.getView(R.id.ll_right_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);

        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        tvName.setVisibility(View.GONE);
        sdvPicture.setTag(null);
        sdvPicture.setOnClickListener(null);
        sdvPicture.setImageResource(R.drawable.icon_picture_default);
        // The tag is last-writer-wins. [THUMB a] opens a. [THUMB a, LARGE b] opens b. [LARGE b,
        // THUMB a] shows a and, because the thumbnail overwrites the tag, also opens a.
        for (V2TIMImageElem.V2TIMImage timImage : item.getV2TIMImageList()) {
            if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                // the thumbnail is displayed and also opened on click unless a large image follows
                Uri thumbnail = FrescoHelper.httpUri(timImage.getUrl());
                sdvPicture.setImageURI(thumbnail);
                sdvPicture.setTag(thumbnail);
            } else if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                // the large image is opened on click
                Uri large = FrescoHelper.httpUri(timImage.getUrl());
                sdvPicture.setTag(large);
            }
        }
        // Unlike the left variant, a lone thumbnail is enough here to make the picture
        // clickable.
        if (sdvPicture.getTag() != null) {
            sdvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ImageLookActivity.startWithUri(mContext, (Uri)v.getTag());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Sending shows the spinner and SendFail shows the error. Deleted, revoked and sent states
        // hide both, and any other value leaves them untouched.
        if (item.getStatus() == TIMMessageStatus.Sending.getStatus()) {
            pb.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendSucc.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendFail.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

        } else if (item.getStatus() == TIMMessageStatus.HasDeleted.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.HasRevoked.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        }
        // Resend reports the tagged message; the error view is clickable only while visible, that
        // is after SendFail.
        tvError.setTag(item);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onResendClick(v, (ChatMessage) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds an incoming live card. It builds a caption from the title and a two-part text from the
     * name and id, coloured from the id part on, and reports card clicks with the sender and id.
     */
    public void bindLeftCustomMessage(BaseViewHolder helper, CustomMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar_left);
        TextView tvName = helper.getView(R.id.tv_name_left);
        TextView tvCaption = helper.getView(R.id.tv_card_msg_caption_left);
        TextView tvCardContent = helper.getView(R.id.tv_card_msg_link_left);
        LinearLayout llCardMsg = helper.getView(R.id.ll_item_card_msg);
        // The card click reads the message back from this tag, so it is set before the listener is
        // attached.
        llCardMsg.setTag(item);
        helper.getView(R.id.ll_left_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);

        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        tvCaption.setText("我发起了直播【" + item.getTitle() + "】");
        // The span starts where this prefix ends. For the name "AB" the prefix is 8 characters,
        // and for id "42" the content part is 12 characters, so the colour covers indices 8 to 20.
        String urlPrefix = item.getName() + "发起的直播：";
        String urlContent = "直播号" + item.getId() + ", \n点击进入";
        String urlText = urlPrefix + urlContent;
        SpannableString spanUrlText = new SpannableString(urlText);
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take the colour and
        // text appended at its end would not. getColor here goes through the stored context, not
        // the view's.
        spanUrlText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.themecolor_text_hightlight)), urlPrefix.length(), urlText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCardContent.setText(spanUrlText);
        llCardMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A missing tag or missing listener skips the callback but still records the click
                // for tracking.
                CustomMessage customMessage = (CustomMessage) v.getTag();
                if (customMessage!=null && messageClickListener!=null) {
                    // Prefers the message's user ID and falls back to the sender when the user ID
                    // is empty or null. For example, user ID "" and sender "u1" give "u1".
                    String fromId = TextUtils.isEmpty(customMessage.getV2TIMMessage().getUserID()) ? customMessage.getV2TIMMessage().getSender() : customMessage.getV2TIMMessage().getUserID();
                    messageClickListener.onCardClick(fromId, customMessage.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds an outgoing live card. It combines the left card's caption, span and click handling
     * with the send status and resend handling of the other outgoing rows.
     */
    public void bindRightCustomMessage(BaseViewHolder helper, CustomMessage item) {
        TextView tvTimeTag = helper.getView(R.id.tv_time_tag);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar_right);
        TextView tvName = helper.getView(R.id.tv_name_right);
        TextView tvCaption = helper.getView(R.id.tv_card_msg_caption_right);
        TextView tvCardContent = helper.getView(R.id.tv_card_msg_link_right);
        ProgressBar pb = helper.getView(R.id.progress_bar);
        TextView tvError = helper.getView(R.id.tv_error);
        helper.getView(R.id.ll_right_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (messageClickListener != null) {
                    messageClickListener.onItemTouch(view);
                }
                return false;
            }
        });
        sdvAvatar.setTag(item);
        sdvAvatar.setOnClickListener(avatarClickListener);
        // Tagged before any listener runs; both the card click and the resend click read their
        // message from view tags.
        LinearLayout llCardMsg = helper.getView(R.id.ll_item_card_msg);
        llCardMsg.setTag(item);

        if (item.isShowTimeTag()) {
            tvTimeTag.setText(TimeFormatUtil.formatDateTime(item.getTimeStamp()));
            tvTimeTag.setVisibility(View.VISIBLE);
        } else {
            tvTimeTag.setVisibility(View.GONE);
        }
        sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        tvName.setText(item.getShowName());
        tvName.setVisibility(View.GONE);
        tvCaption.setText("我发起了直播【" + item.getTitle() + "】");
        // Same span layout as the incoming card: the colour starts at the end of the name prefix
        // and runs to the end of the text.
        String urlPrefix = item.getName() + "发起的直播：";
        String urlContent = "直播号" + item.getId() + ", \n点击进入";
        String urlText = urlPrefix + urlContent;
        SpannableString spanUrlText = new SpannableString(urlText);
        spanUrlText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.themecolor_text_hightlight)), urlPrefix.length(), urlText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCardContent.setText(spanUrlText);

        // Same five-way status mapping. The spinner shows only while sending, the error only after
        // a failed send, and an unlisted status keeps the previous visibility.
        if (item.getStatus() == TIMMessageStatus.Sending.getStatus()) {
            pb.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendSucc.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.SendFail.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

        } else if (item.getStatus() == TIMMessageStatus.HasDeleted.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);

        } else if (item.getStatus() == TIMMessageStatus.HasRevoked.getStatus()) {
            pb.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        }
        tvError.setTag(item);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onResendClick(v, (ChatMessage) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same routing as the incoming card: the user ID when non-empty, else the sender, plus the
        // card's id.
        llCardMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CustomMessage customMessage = (CustomMessage)v.getTag();
                if (customMessage!=null && messageClickListener!=null) {
                    String fromId = TextUtils.isEmpty(customMessage.getV2TIMMessage().getUserID()) ? customMessage.getV2TIMMessage().getSender() : customMessage.getV2TIMMessage().getUserID();
                    messageClickListener.onCardClick(fromId, customMessage.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * A null argument is ignored and the previous map kept. The map is stored by reference, so
     * later changes the caller makes to it are seen here.
     */
    public void setNickNames(HashMap<String, String> nickNames) {
        if (nickNames != null) {
            this.nickNames = nickNames;
        }
    }

    /**
     * Passing null turns every row callback into a no-op, because each handler checks the field
     * when its event fires.
     */
    public void setMessageClickListener(MessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    /**
     * Implemented by the host to receive all row interactions. The adapter itself only opens the
     * contact and image screens directly.
     */
    public interface MessageClickListener {
        /**
         * Receives the content view that was long-pressed and its layout position at press time.
         */
        void onMessageLongClick(View view, int position);
        /**
         * Called for every touch event on a row root, so it fires several times per gesture.
         */
        void onItemTouch(View view);
        /**
         * Receives the error view and the message that was tagged on it when the row was bound.
         */
        void onResendClick(View view, ChatMessage chatMessage);
        /**
         * The first argument is the user ID, or the sender when the user ID is empty; the second
         * is the card message's id.
         */
        void onCardClick(String userId, String taskId);
        /**
         * Receives the message id read from the detail link's tag, for hints whose business ID is
         * "live_end".
         */
        void onCheckDetailClick(String channelId);
    }
}
