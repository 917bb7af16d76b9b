/*
 * Base chat-list entry for a multi-type adapter. setV2TIMMessage copies sender name, avatar,
 * message id, timestamp and status from an SDK message, then maps its element type and sender side
 * to one of eight msgType codes, which getItemType returns. Subclasses override setV2TIMMessage,
 * read their own element data and call this method. The custom-element branch reads fields set by
 * CustomMessage, so that subclass must parse its data before delegating here.
 */
package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ChatMessage implements MultiItemEntity {
    /**
     * Left codes are chosen when isSelf is false and right codes when it is true.
     */
    public static final int MSG_TYPE_TEXT_LEFT = 1;
    public static final int MSG_TYPE_TEXT_RIGHT = 2;
    public static final int MSG_TYPE_PICTURE_LEFT = 3;
    public static final int MSG_TYPE_PICTURE_RIGHT = 4;
    public static final int MSG_TYPE_CARD_LEFT = 5;
    public static final int MSG_TYPE_CARD_RIGHT = 6;
    public static final int MSG_TYPE_SYS_HINT = 7;
    public static final int MSG_TYPE_SYS_CUSTOM_HINT = 8;

    private boolean isShowTimeTag;
    /**
     * A fresh instance starts as a system hint; that value stays for element types the switch
     * leaves alone.
     */
    private int msgType = MSG_TYPE_SYS_HINT;
    private String showName;
    private String avatar;

    private String msgId;
    private long timeStamp;
    private int status;
    private V2TIMMessage v2TIMMessage;

    public String getAvatar() {
        return avatar;
    }

    @Override public int getItemType() {
        return msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getShowName() {
        return showName;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public boolean isShowTimeTag() {
        return isShowTimeTag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowTimeTag(boolean showTimeTag) {
        isShowTimeTag = showTimeTag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        // Dereferences the message, so it must be non-null.
        msgId = v2TIMMessage.getMsgID();
        this.v2TIMMessage = v2TIMMessage;
        // Only a null name card falls back to the nickname; an empty card is kept as it is.
        showName = v2TIMMessage.getNameCard() != null ? v2TIMMessage.getNameCard() : v2TIMMessage.getNickName();
        avatar = v2TIMMessage.getFaceUrl();
        timeStamp = v2TIMMessage.getTimestamp();
        status = v2TIMMessage.getStatus();

        switch (v2TIMMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT://文本消息
                if (v2TIMMessage.isSelf()) {
                    msgType = MSG_TYPE_TEXT_RIGHT;
                } else {
                    msgType = MSG_TYPE_TEXT_LEFT;
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE://图片消息
                if (v2TIMMessage.isSelf()) {
                    msgType = MSG_TYPE_PICTURE_RIGHT;
                } else {
                    msgType = MSG_TYPE_PICTURE_LEFT;
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM://自定义消息，需要下级去继承进行二次处理
                // Casts this to CustomMessage, so custom-element messages must be set on a
                // CustomMessage. The group_create and live_end business IDs become custom system
                // hints. Any other ID, or data without a businessID key, becomes a left or right
                // card.
                if (((CustomMessage)ChatMessage.this).isHavekey_businessid()
                        && (((CustomMessage)ChatMessage.this).getBusinessID().equals(CustomMessage.BUSINESS_CREATE_GROUP)
                            || ((CustomMessage)ChatMessage.this).getBusinessID().equals("live_end"))) {
                    msgType = MSG_TYPE_SYS_CUSTOM_HINT;
                } else {
                    if (v2TIMMessage.isSelf()) {
                        msgType = MSG_TYPE_CARD_RIGHT;
                    } else {
                        msgType = MSG_TYPE_CARD_LEFT;
                    }
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS://群提示消息
                msgType = MSG_TYPE_SYS_HINT;
                break;
            // Unlisted element types keep the msgType already held, which is the system hint on a
            // new instance.
            default:
                break;
        }
    }
}
