// Stand-in for the Tencent IM SDK's group tips element (see V2TIMManager): who did what in the group.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupTipsElem {
    public static final int GROUP_TIPS_TYPE_INVALID = 0;
    public static final int V2TIM_GROUP_TIPS_TYPE_JOIN = 1;
    public static final int V2TIM_GROUP_TIPS_TYPE_INVITE = 2;
    public static final int V2TIM_GROUP_TIPS_TYPE_QUIT = 3;
    public static final int V2TIM_GROUP_TIPS_TYPE_KICKED = 4;
    public static final int V2TIM_GROUP_TIPS_TYPE_SET_ADMIN = 5;
    public static final int V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN = 6;
    public static final int V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE = 7;
    public static final int V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE = 8;

    private final int type;
    private final V2TIMGroupMemberInfo opMember;
    private final List<V2TIMGroupMemberInfo> memberList;
    /**
     * This list starts empty and the constructor takes no change info, so entries get in only
     * through the list the getter hands out, whereas the SDK fills it from the server's
     * group-change tips.
     */
    private final List<V2TIMGroupChangeInfo> groupChangeInfoList = new ArrayList<>();

    V2TIMGroupTipsElem(int type, V2TIMGroupMemberInfo opMember, List<V2TIMGroupMemberInfo> memberList) {
        this.type = type;
        this.opMember = opMember;
        this.memberList = memberList;
    }

    public int getType() {
        return type;
    }

    public V2TIMGroupMemberInfo getOpMember() {
        return opMember;
    }

    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }

    public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() {
        return groupChangeInfoList;
    }
}
