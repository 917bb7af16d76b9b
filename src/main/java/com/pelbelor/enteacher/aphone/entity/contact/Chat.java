/*
 * Builds the display model for one chat row, private or group, either by copying values out of
 * Tencent IM SDK objects in the setters or by setting fields one by one. Each SDK-backed setter
 * overwrites shared display fields such as name, avatar, group type and member count, so whichever
 * setter runs last decides what is shown. Group members accumulate in memberList across calls,
 * with the owner kept at the front, while nextSeqOfMemberList stores the paging cursor between
 * member fetches. Only the plain display fields, localUser, owner and members cross a Parcel; the
 * SDK objects do not.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天（私聊和群聊）信息实体
 */
public class Chat extends SearchResultEntity implements Parcelable {

    /**
     * Tag values derived from the group type by the SDK setters: TAG_DEFAULT only when a
     * conversation has no group type, TAG_JIAO_YAN for the Work type, and TAG_LIVE for every other
     * type.
     */
    public static final int TAG_DEFAULT = 0;
    public static final int TAG_JIAO_YAN = 1;
    public static final int TAG_LIVE = 2;

    /**
     * Group type strings compared against what the SDK reports; of these, only GROUP_TYPE_WORK
     * affects the tag.
     */
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    public static final String GROUP_TYPE_MEETTING = "Meeting";

    /**
     * Starts at 0 and is carried through the Parcel, so a restored chat keeps the last stored
     * cursor.
     */
    private long nextSeqOfMemberList = 0; //记录成员表返回的nextSeq

    private String avatar; //要显示的头像
    private String name; //要显示的昵称
    private int tag; //标记教研，直播群
    private String latestMsgContent; //要显示的最后一条消息内容
    private String broadcastMsgContent; //要显示的广播消息内容
    private long time; //要显示的最后一条消息时间
    private int unreadMsgNum; //要显示的未读消息数
    private int topStatus; //要显示的且表示是否置顶
    private long uid; //要显示的聊天对象uid 用于跳转到成员详情
    private String chatId; //传到聊天界面的聊天id（单聊为uid,群聊为groupId）
    private String draft; //该聊天的草稿
    private int chatType; //会话类型：单聊 群聊 C2C=1,GROUP=2
    private String groupType; //群聊类型 私有群、直播群等 具体见GROUP_TYPE_
    private int memberCount; //群成员数量

    private AgencyEntity localUser; //本地保存的用户

    private V2TIMConversation v2TIMConversation; //会话信息
    private V2TIMMessage lastMessage; //最后一条消息
    private V2TIMGroupInfo v2TIMGroupInfo; //群聊信息
    private V2TIMGroupInfoResult v2TIMGroupInfoResult; //群聊信息
    private V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult; //群聊成员信息
    private ChatMember owner; //群主
    private List<ChatMember> memberList; //群聊成员列表

    public Chat() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public AgencyEntity getLocalUser() {
        return localUser;
    }

    public void setLocalUser(AgencyEntity localUser) {
        this.localUser = localUser;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getLatestMsgContent() {
        return latestMsgContent;
    }

    public void setLatestMsgContent(String latestMsgContent) {
        this.latestMsgContent = latestMsgContent;
    }

    public String getBroadcastMsgContent() {
        return broadcastMsgContent;
    }

    public void setBroadcastMsgContent(String broadcastMsgContent) {
        this.broadcastMsgContent = broadcastMsgContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public V2TIMConversation getV2TIMConversation() {
        return v2TIMConversation;
    }

    /**
     * Fills the display fields from a conversation. The conversation must have a last message,
     * because its timestamp is read with no null check. chatId becomes the user ID for a
     * one-to-one chat and the group ID otherwise.
     */
    public void setV2TIMConversation(V2TIMConversation v2TIMConversation) {
        this.v2TIMConversation = v2TIMConversation;
        this.name = v2TIMConversation.getShowName();
        this.avatar = v2TIMConversation.getFaceUrl();
        this.chatType = v2TIMConversation.getType();
        this.groupType = v2TIMConversation.getGroupType();
        this.lastMessage = v2TIMConversation.getLastMessage();
        this.unreadMsgNum = v2TIMConversation.getUnreadCount();
        this.draft = v2TIMConversation.getDraftText();
        this.time = v2TIMConversation.getLastMessage().getTimestamp();
        // 会话类型 1 为单聊
        this.chatId = v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C ? v2TIMConversation.getUserID() : v2TIMConversation.getGroupID();
        // Example: a null group type gives TAG_DEFAULT, "Work" gives TAG_JIAO_YAN, and "Public" or
        // "AVChatRoom" gives TAG_LIVE.
        tag = v2TIMConversation.getGroupType() == null ? TAG_DEFAULT : GROUP_TYPE_WORK.equals(v2TIMConversation.getGroupType()) ? TAG_JIAO_YAN : TAG_LIVE;

    }

    public V2TIMGroupInfo getV2TIMGroupInfo() {
        return v2TIMGroupInfo;
    }

    /**
     * Fills the group display fields from group info and forces chatType to 2 (group). Unlike
     * setV2TIMConversation, it leaves lastMessage, unreadMsgNum and draft untouched. It also has
     * no default tag: a null group type fails the equals test and yields TAG_LIVE.
     */
    public void setV2TIMGroupInfo(V2TIMGroupInfo v2TIMGroupInfo) {
        this.v2TIMGroupInfo = v2TIMGroupInfo;
        this.groupType = v2TIMGroupInfo.getGroupType();
        this.name = v2TIMGroupInfo.getGroupName();
        this.avatar = v2TIMGroupInfo.getFaceUrl();
        this.memberCount = v2TIMGroupInfo.getMemberCount();
        this.chatId = v2TIMGroupInfo.getGroupID();
        // 会话类型 2 为群聊
        this.chatType = 2;
        this.time = v2TIMGroupInfo.getLastMessageTime();

        tag = GROUP_TYPE_WORK.equals(v2TIMGroupInfo.getGroupType()) ? TAG_JIAO_YAN : TAG_LIVE;
    }

    public V2TIMGroupInfoResult getV2TIMGroupInfoResult() {
        return v2TIMGroupInfoResult;
    }

    /**
     * Copies only group type, name, avatar and member count from the nested group info. chatId,
     * chatType, time and tag keep whatever earlier setters or defaults left. Both the result and
     * its group info must be non-null.
     */
    public void setV2TIMGroupInfoResult(V2TIMGroupInfoResult v2TIMGroupInfoResult) {
        this.v2TIMGroupInfoResult = v2TIMGroupInfoResult;
        this.groupType = v2TIMGroupInfoResult.getGroupInfo().getGroupType();
        this.name = v2TIMGroupInfoResult.getGroupInfo().getGroupName();
        this.avatar = v2TIMGroupInfoResult.getGroupInfo().getFaceUrl();
        this.memberCount = v2TIMGroupInfoResult.getGroupInfo().getMemberCount();
    }




    public ChatMember getOwner() {
        return owner;
    }

    public void setOwner(ChatMember owner) {
        this.owner = owner;
    }

    public long getNextSeqOfMemberList() {
        return nextSeqOfMemberList;
    }

    public void setNextSeqOfMemberList(long nextSeqOfMemberList) {
        this.nextSeqOfMemberList = nextSeqOfMemberList;
    }

    /**
     * 群聊成员结果信息
     * 用于获取群成员数量和群成员列表
     */
    public V2TIMGroupMemberInfoResult getV2TIMGroupMemberInfoResult() {
        return v2TIMGroupMemberInfoResult;
    }

    /**
     * Converts each SDK member into a ChatMember and appends it without ever clearing memberList,
     * so calling it once per page collects all pages. The member whose role is owner is also
     * stored in owner and inserted at index 0. Example: a page of A, B (owner), C turns an empty
     * list into B, A, C; a later page D, E then gives B, A, C, D, E. A null or empty member list
     * leaves memberList created but unchanged.
     */
    public void setV2TIMGroupMemberInfoResult(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
        this.v2TIMGroupMemberInfoResult = v2TIMGroupMemberInfoResult;
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (v2TIMGroupMemberInfoResult.getMemberInfoList() != null && v2TIMGroupMemberInfoResult.getMemberInfoList().size() > 0) {
            for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberInfoResult.getMemberInfoList().get(i);
                ChatMember chatMember = new ChatMember();
                chatMember.setV2TIMGroupMemberFullInfo(v2TIMGroupMemberFullInfo);
                if (chatMember.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                    owner = chatMember;
                    memberList.add(0, chatMember);
                } else {
                    memberList.add(chatMember);
                }
            }
        }
    }

    /**
     * Null until a member setter or an addMember call creates it; after unparcelling it reads back
     * null if null was written.
     */
    public List<ChatMember> getMemberList() {
        return memberList;
    }


    /**
     * Null members are ignored and the list is created lazily. Duplicates are not checked, so
     * adding a member that is already present lists it twice.
     */
    public void addMember(ChatMember newMember) {
        if (newMember != null) {
            if (memberList == null) {
                memberList = new ArrayList<>();
            }
            memberList.add(newMember);
        }
    }

    /**
     * A null or empty list is ignored; otherwise all members are appended after the existing ones,
     * with no reordering for the owner.
     */
    public void addMember(List<ChatMember> chatMemberList) {
        if (chatMemberList != null && chatMemberList.size() > 0) {
            if (memberList == null) {
                memberList = new ArrayList<>();
            }
            memberList.addAll(chatMemberList);
        }
    }

    public int getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(tag);
        dest.writeString(latestMsgContent);
        dest.writeString(broadcastMsgContent);
        dest.writeLong(time);
        dest.writeInt(unreadMsgNum);
        dest.writeInt(topStatus);
        dest.writeLong(uid);
        dest.writeString(chatId);
        dest.writeString(draft);
        dest.writeInt(chatType);
        dest.writeString(groupType);
        dest.writeInt(memberCount);
        dest.writeParcelable(localUser, flags);
        dest.writeParcelable(owner, flags);
        dest.writeTypedList(memberList);
        dest.writeLong(nextSeqOfMemberList);
    }

    /**
     * Reads in the same order that writeToParcel writes. owner and the owner entry in memberList
     * come back as separate objects, because each is parcelled on its own.
     */
    protected Chat(Parcel in) {
        avatar = in.readString();
        name = in.readString();
        tag = in.readInt();
        latestMsgContent = in.readString();
        broadcastMsgContent = in.readString();
        time = in.readLong();
        unreadMsgNum = in.readInt();
        topStatus = in.readInt();
        uid = in.readLong();
        chatId = in.readString();
        draft = in.readString();
        chatType = in.readInt();
        groupType = in.readString();
        memberCount = in.readInt();
        localUser = (AgencyEntity) in.readParcelable(AgencyEntity.class.getClassLoader());
        owner = (ChatMember) in.readParcelable(ChatMember.class.getClassLoader());
        memberList = in.createTypedArrayList(ChatMember.CREATOR);
        nextSeqOfMemberList = in.readLong();
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
