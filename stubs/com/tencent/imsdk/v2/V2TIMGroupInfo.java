// Stand-in for the Tencent IM SDK's group profile (see V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private String groupID;
    private String groupType;
    private String groupName;
    private String introduction;
    private String faceUrl;
    /**
     * The owner, member count and last message time have no setter here and stay null or 0 unless
     * code in this package sets them, whereas the SDK fills them from the server.
     */
    String owner;
    int memberCount;
    long lastMessageTime;

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo copy = new V2TIMGroupInfo();
        copy.groupID = groupID;
        copy.groupType = groupType;
        copy.groupName = groupName;
        copy.introduction = introduction;
        copy.faceUrl = faceUrl;
        copy.owner = owner;
        copy.memberCount = memberCount;
        copy.lastMessageTime = lastMessageTime;
        return copy;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
