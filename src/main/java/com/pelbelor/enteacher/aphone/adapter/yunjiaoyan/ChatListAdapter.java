package com.pelbelor.enteacher.aphone.adapter.yunjiaoyan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.emoji.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import image.fresco.FrescoHelper;

import java.util.List;

/**
 * @description 会话列表适配器
 */
public class ChatListAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {
    /**
     * Held so the anonymous click listeners below can pass the adapter itself to onItemClick;
     * inside them, `this` is the listener.
     */
    private ChatListAdapter adapter;

    public ChatListAdapter(Context context, @Nullable List<Chat> data) {
        super(R.layout.rv_item_chat_list, data);
        adapter = this;
    }

    /**
     * Rows are recycled, so every visibility this method touches is set again on each bind, or a
     * row would keep the state of its previous item.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final Chat item) {
        LinearLayout menuLayout = helper.getView(R.id.ll_menu);
        TextView avatarText = helper.getView(R.id.tv_chat_avatar);
        SimpleDraweeView avatarImage = helper.getView(R.id.iv_chat_avatar);
        TextView nameText = helper.getView(R.id.tv_chat_name);
        TextView jiaoyanTag = helper.getView(R.id.tv_chat_jiaoyan_tag);
        TextView livehouseTag = helper.getView(R.id.tv_chat_livehouse_tag);
        TextView latestMsgText = helper.getView(R.id.tv_chat_latest_msg);
        TextView broadcastMsgText = helper.getView(R.id.tv_chat_broadcast_msg);
        TextView timeView = helper.getView(R.id.tv_chat_time);
        TextView unreadNumText = helper.getView(R.id.tv_chat_unread_msg_num);
        TextView deleteText = helper.getView(R.id.tv_menu_delete);
        ImageView topImage = helper.getView(R.id.iv_top);
        //名称
        nameText.setText(item.getName());
        //类型标签
        switch (item.getTag()) {
            //直播间
            case Chat.TAG_LIVE:
                avatarText.setText("直播");
                jiaoyanTag.setVisibility(View.GONE);
                livehouseTag.setVisibility(View.VISIBLE);
                latestMsgText.setVisibility(View.VISIBLE);
                broadcastMsgText.setVisibility(View.GONE);
                break;
            //教研
            case Chat.TAG_JIAO_YAN:
                avatarText.setText("教研");
                jiaoyanTag.setVisibility(View.VISIBLE);
                livehouseTag.setVisibility(View.GONE);
                latestMsgText.setVisibility(View.VISIBLE);
                broadcastMsgText.setVisibility(View.GONE);
                break;
            //默认
            default:
                jiaoyanTag.setVisibility(View.GONE);
                livehouseTag.setVisibility(View.GONE);
                latestMsgText.setVisibility(View.VISIBLE);
                broadcastMsgText.setVisibility(View.GONE);
                break;
        }
        //头像
        if (!TextUtils.isEmpty(item.getAvatar())) {
            avatarText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            avatarImage.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        } else {
            // With no avatar URL, tag 0 still shows the image view and falls back to the default
            // drawable when the avatar is null. Tags 1 and 2 show the text label set above.
            switch (item.getTag()) {
                case Chat.TAG_DEFAULT:
                    avatarText.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    if (item.getAvatar() == null) {
                        avatarImage.setImageResource(R.drawable.icon_avatar_default);
                    } else {
                        avatarImage.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
                    }
                    break;
                case Chat.TAG_JIAO_YAN:
                case Chat.TAG_LIVE:
                    avatarText.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    break;
            }
        }
        //时间
        String timeString = TimeUtils.formatDate(TimeUtils.toDate(item.getTime() * 1000L));
        // A time of 0 formats as a 1970 date, which is shown as blank.
        if (timeString.contains("1970")) {
            timeView.setText("");
        } else {
            timeView.setText(timeString);
        }
        //最近消息
        int elemType = item.getLastMessage().getElemType();
        switch (elemType) {
            //文本消息
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                if (!TextUtils.isEmpty(item.getLastMessage().getTextElem().getText())) {
                    EmojiUtils.showEmojiText(latestMsgText, item.getLastMessage().getTextElem().getText(), false);
                }
                break;
            //自定义消息
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                if (!TextUtils.isEmpty(item.getLastMessage().getCustomElem().getData().toString())) {
                    latestMsgText.setText("[系统消息]");
                } else {
                    latestMsgText.setText("");
                }
                break;
            //图片消息
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                // The image label is shown only if at least one image in the list has a non-empty
                // URL.
                boolean flag = false;
                for (V2TIMImageElem.V2TIMImage image : item.getLastMessage().getImageElem().getImageList()) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    latestMsgText.setText("[图片消息]");
                } else {
                    latestMsgText.setText("");
                }
                break;
            //群提醒
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                if (item.getLastMessage().getGroupTipsElem() == null) {
                    latestMsgText.setText("");
                } else {
                    latestMsgText.setText("[系统消息]");
                }
                break;
        }
        //未读消息数量
        unreadNumText.setText("" + item.getUnreadMsgNum());
        if (item.getUnreadMsgNum() == 0) {
            unreadNumText.setVisibility(View.GONE);
        } else {
            unreadNumText.setVisibility(View.VISIBLE);
        }
        //置顶
        if (item.getTopStatus() == 0) {
            topImage.setVisibility(View.GONE);
        } else if (item.getTopStatus() == 1) {
            topImage.setVisibility(View.VISIBLE);
        }
        //会话菜单点击事件
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(adapter, v, helper.getLayoutPosition());
                }
            }
        });
        //删除按钮点击事件
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(adapter, v, helper.getLayoutPosition());
                }
            }
        });
    }
}
