/*
 * Message object for group-chat changes, built with a businessId from the TYPE_ constants and a
 * group id. Setters then fill whichever members, user ids, change infos, operator or name card
 * apply. setMember sets state to SUB_ONE, while setUserId and setUserIdList set SUB_TWO. state
 * thus shows a receiver whether the single member or the user id data was set last; if neither was
 * called it stays 0.
 */
package com.pelbelor.enteacher.aphone.eventbus.chat;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.List;

public class GroupEvent {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR  = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    public static final int SUB_ONE = 1;
    public static final int SUB_TWO = 2;

    public int businessId;
    /**
     * Holds 0, SUB_ONE or SUB_TWO, written only by setMember, setUserId and setUserIdList.
     */
    public int state;
    public String groupId;
    public String userId;
    public List<V2TIMGroupMemberInfo> memberList;
    public V2TIMGroupMemberInfo member;
    public List<String> userIdList;
    public List<V2TIMGroupChangeInfo> changeInfos;
    public V2TIMGroupMemberInfo opUser;
    public String nameCard;

    public GroupEvent(int businessId, String groupId) {
        this.businessId = businessId;
        this.groupId = groupId;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setChangeInfos(List<V2TIMGroupChangeInfo> changeInfos) {
        this.changeInfos = changeInfos;
    }

    public void setMember(V2TIMGroupMemberInfo member) {
        state = SUB_ONE;
        this.member = member;
    }

    public void setMemberList(List<V2TIMGroupMemberInfo> memberList) {
        this.memberList = memberList;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public void setOpUser(V2TIMGroupMemberInfo opUser) {
        this.opUser = opUser;
    }

    public void setUserId(String userId){
        state = SUB_TWO;
        this.userId = userId;
    }

    public void setUserIdList(List<String> userIdList) {
        state = SUB_TWO;
        this.userIdList = userIdList;
    }
}
