// Stand-in for the Tencent IM SDK's message (see V2TIMManager): one element, its sender, and the
// peer (userID) or group (groupID) it belongs to.
package com.tencent.imsdk.v2;

import java.util.concurrent.atomic.AtomicLong;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /**
     * IDs here are "msg-" plus a counter kept per process and starting at 1, so each run begins
     * again at msg-1; the SDK does not build its message IDs this way.
     */
    private final String msgID = "msg-" + NEXT_ID.getAndIncrement();
    private final long timestamp = System.currentTimeMillis() / 1000;
    private int status = V2TIM_MSG_STATUS_SENDING;
    String sender;
    String userID;
    String groupID;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMImageElem imageElem;
    private V2TIMGroupTipsElem groupTipsElem;

    static V2TIMMessage text(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    static V2TIMMessage custom(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    static V2TIMMessage image(String path) {
        V2TIMMessage message = new V2TIMMessage();
        message.imageElem = new V2TIMImageElem(path);
        return message;
    }

    static V2TIMMessage tips(V2TIMGroupTipsElem tips) {
        V2TIMMessage message = new V2TIMMessage();
        message.groupTipsElem = tips;
        message.status = V2TIM_MSG_STATUS_SEND_SUCC;
        return message;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since 1970, as the SDK counts. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return sender == null ? null : V2TIMManager.getInstance().user(sender).getNickName();
    }

    public String getFaceUrl() {
        return sender == null ? null : V2TIMManager.getInstance().user(sender).getFaceUrl();
    }

    /** The sender's card in the group of a group message. */
    public String getNameCard() {
        return groupID == null || sender == null ? null : V2TIMManager.getGroupManager().nameCard(groupID, sender);
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public int getElemType() {
        if (textElem != null) {
            return V2TIM_ELEM_TYPE_TEXT;
        } else if (customElem != null) {
            return V2TIM_ELEM_TYPE_CUSTOM;
        } else if (imageElem != null) {
            return V2TIM_ELEM_TYPE_IMAGE;
        } else if (groupTipsElem != null) {
            return V2TIM_ELEM_TYPE_GROUP_TIPS;
        }
        return V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }
}
