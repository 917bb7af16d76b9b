// Stand-in for the Tencent IM SDK's conversation (see V2TIMManager): the messages with one account
// (C2C) or in one group, seen by the signed-in account.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String userID;
    private final String groupID;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(String userID, String groupID, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.groupID = groupID;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    static String id(String userID, String groupID) {
        return groupID != null ? "group_" + groupID : "c2c_" + userID;
    }

    public String getConversationID() {
        return id(userID, groupID);
    }

    public int getType() {
        return groupID != null ? V2TIM_GROUP : V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The peer's nickname, or the group's name. */
    public String getShowName() {
        if (groupID == null) {
            return V2TIMManager.getInstance().user(userID).getNickName();
        }
        V2TIMGroupInfo info = V2TIMManager.getGroupManager().info(groupID);
        return info == null ? groupID : info.getGroupName();
    }

    public String getFaceUrl() {
        if (groupID == null) {
            return V2TIMManager.getInstance().user(userID).getFaceUrl();
        }
        V2TIMGroupInfo info = V2TIMManager.getGroupManager().info(groupID);
        return info == null ? null : info.getFaceUrl();
    }

    public String getGroupType() {
        V2TIMGroupInfo info = groupID == null ? null : V2TIMManager.getGroupManager().info(groupID);
        return info == null ? null : info.getGroupType();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /** No drafts are kept. */
    public String getDraftText() {
        // Always null in this stub, unlike the SDK, where a draft set on the conversation is
        // returned here.
        return null;
    }
}
