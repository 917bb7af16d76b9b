// Stand-in for the Tencent IM SDK's group member (see V2TIMManager): the account's profile and its card in the group.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nameCard;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return V2TIMManager.getInstance().user(userID).getNickName();
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().user(userID).getFaceUrl();
    }

    public String getNameCard() {
        return nameCard;
    }
}
