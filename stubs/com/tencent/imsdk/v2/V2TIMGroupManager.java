// Stand-in for the Tencent IM SDK's group manager (see V2TIMManager): groups and their members in
// memory. Each change of members or profile is told to the group as a tips message, as the IM server
// does.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();
    private static final int ERR_GROUP_NOT_FOUND = 10010;
    private static final int ERR_NOT_GROUP_OWNER = 10004;

    private final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    private final Map<String, List<V2TIMGroupMemberFullInfo>> members = new LinkedHashMap<>();
    private int nextGroup = 1;

    /** Creates the group with the signed-in account as owner and the listed members; answers its ID. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (!im.loggedIn(callback)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                ids.add(member.getUserID());
            }
        }
        V2TIMManager.succeed(callback, create(info, im.getLoginUser(), ids));
    }

    /** A group that exists on the IM server, for a run or a test (the backend makes an organisation's groups). */
    public synchronized String create(V2TIMGroupInfo info, String owner, List<String> memberIDs) {
        V2TIMGroupInfo group = info.copy();
        if (group.getGroupID() == null || group.getGroupID().isEmpty()) {
            group.setGroupID("group-" + nextGroup++);
        }
        group.owner = owner;
        // The put replaces any group already stored under this ID, along with its member list,
        // whereas the IM server refuses to create a group whose ID is already in use.
        groups.put(group.getGroupID(), group);
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        members.put(group.getGroupID(), list);
        add(group.getGroupID(), owner).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        for (String id : memberIDs) {
            if (!isMember(group.getGroupID(), id)) {
                add(group.getGroupID(), id);
            }
        }
        return group.getGroupID();
    }

    /** The groups the signed-in account is a member of. */
    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (!im.loggedIn(callback)) {
            return;
        }
        List<V2TIMGroupInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : groups.keySet()) {
                if (isMember(id, im.getLoginUser())) {
                    result.add(info(id));
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (!V2TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        List<V2TIMGroupInfoResult> result = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfo info = info(id);
            result.add(new V2TIMGroupInfoResult(info == null ? ERR_GROUP_NOT_FOUND : 0, info));
        }
        V2TIMManager.succeed(callback, result);
    }

    /** All members in one page (nextSeq 0). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // Unlike the SDK, this stub ignores filter and nextSeq and gives every member, of any
        // role, in one page with nextSeq 0.
        if (!V2TIMManager.getInstance().loggedIn(callback) || !exists(groupID, callback)) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> page;
        synchronized (this) {
            page = new ArrayList<>(members.get(groupID));
        }
        V2TIMManager.succeed(callback, new V2TIMGroupMemberInfoResult(0, page));
    }

    /** Changes the name, introduction or avatar that the info sets. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        if (!V2TIMManager.getInstance().loggedIn(callback) || !exists(info.getGroupID(), callback)) {
            return;
        }
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        synchronized (this) {
            V2TIMGroupInfo group = groups.get(info.getGroupID());
            if (info.getGroupName() != null) {
                group.setGroupName(info.getGroupName());
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, info.getGroupName()));
            }
            if (info.getIntroduction() != null) {
                group.setIntroduction(info.getIntroduction());
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, info.getIntroduction()));
            }
            if (info.getFaceUrl() != null) {
                group.setFaceUrl(info.getFaceUrl());
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, info.getFaceUrl()));
            }
        }
        V2TIMManager.succeed(callback);
        V2TIMGroupTipsElem tips = tips(info.getGroupID(), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, Collections.emptyList());
        tips.getGroupChangeInfoList().addAll(changes);
        tell(info.getGroupID(), tips);
    }

    /** Sets the member's card in the group. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        if (!V2TIMManager.getInstance().loggedIn(callback) || !exists(groupID, callback)) {
            return;
        }
        synchronized (this) {
            for (V2TIMGroupMemberFullInfo member : members.get(groupID)) {
                if (member.getUserID().equals(info.getUserID())) {
                    member.setNameCard(info.getNameCard());
                }
            }
        }
        V2TIMManager.succeed(callback);
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        if (!V2TIMManager.getInstance().loggedIn(callback) || !exists(groupID, callback)) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
        synchronized (this) {
            for (String id : userList) {
                boolean added = !isMember(groupID, id);
                if (added) {
                    invited.add(add(groupID, id));
                }
                results.add(new V2TIMGroupMemberOperationResult(id, added ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                        : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
            }
        }
        V2TIMManager.succeed(callback, results);
        tell(groupID, tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE, invited));
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        // Any signed-in account may remove members here and the reason is not used, whereas the IM
        // server checks the operator's role before it removes a member.
        if (!V2TIMManager.getInstance().loggedIn(callback) || !exists(groupID, callback)) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
        synchronized (this) {
            for (String id : memberList) {
                V2TIMGroupMemberFullInfo member = member(groupID, id);
                if (member != null) {
                    members.get(groupID).remove(member);
                    kicked.add(member);
                }
                results.add(new V2TIMGroupMemberOperationResult(id, member != null ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                        : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
            }
            groups.get(groupID).memberCount = members.get(groupID).size();
        }
        V2TIMManager.succeed(callback, results);
        tell(groupID, tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, kicked));
    }

    /** The owner hands the group to another member. */
    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (!im.loggedIn(callback) || !exists(groupID, callback)) {
            return;
        }
        synchronized (this) {
            V2TIMGroupInfo group = groups.get(groupID);
            V2TIMGroupMemberFullInfo next = member(groupID, userID);
            if (!im.getLoginUser().equals(group.owner) || next == null) {
                V2TIMManager.fail(callback, ERR_NOT_GROUP_OWNER, "only the owner hands the group to a member");
                return;
            }
            member(groupID, group.owner).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            next.role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
            group.owner = userID;
        }
        V2TIMManager.succeed(callback);
    }

    void removeMembers(String groupID, String userID, int tipsType, V2TIMCallback callback) {
        // The owner is removed here like any other member, with no check on the group type, and
        // group.owner keeps its ID; the IM server does not let the owner quit a Public or Meeting
        // group.
        if (!exists(groupID, callback)) {
            return;
        }
        V2TIMGroupMemberFullInfo member;
        synchronized (this) {
            member = member(groupID, userID);
            if (member != null) {
                members.get(groupID).remove(member);
                groups.get(groupID).memberCount = members.get(groupID).size();
            }
        }
        V2TIMManager.succeed(callback);
        if (member != null) {
            tell(groupID, tips(groupID, tipsType, Collections.singletonList(member)));
        }
    }

    synchronized V2TIMGroupInfo info(String groupID) {
        V2TIMGroupInfo group = groups.get(groupID);
        if (group == null) {
            return null;
        }
        V2TIMGroupInfo copy = group.copy();
        copy.memberCount = members.get(groupID).size();
        V2TIMConversation conversation = V2TIMManager.getMessageManager().conversation(V2TIMConversation.id(null, groupID));
        copy.lastMessageTime = conversation == null ? 0 : conversation.getLastMessage().getTimestamp();
        return copy;
    }

    synchronized boolean isMember(String groupID, String userID) {
        return member(groupID, userID) != null;
    }

    synchronized String nameCard(String groupID, String userID) {
        V2TIMGroupMemberFullInfo member = member(groupID, userID);
        return member == null ? null : member.getNameCard();
    }

    private V2TIMGroupMemberFullInfo member(String groupID, String userID) {
        List<V2TIMGroupMemberFullInfo> list = members.get(groupID);
        if (list != null) {
            for (V2TIMGroupMemberFullInfo member : list) {
                if (member.getUserID().equals(userID)) {
                    return member;
                }
            }
        }
        return null;
    }

    private V2TIMGroupMemberFullInfo add(String groupID, String userID) {
        V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
        member.setUserID(userID);
        V2TIMManager.getInstance().user(userID);
        members.get(groupID).add(member);
        groups.get(groupID).memberCount = members.get(groupID).size();
        return member;
    }

    private synchronized boolean exists(String groupID, Object callback) {
        if (groups.containsKey(groupID)) {
            return true;
        }
        if (callback instanceof V2TIMCallback) {
            V2TIMManager.fail((V2TIMCallback) callback, ERR_GROUP_NOT_FOUND, "group not found");
        } else if (callback instanceof V2TIMValueCallback) {
            V2TIMManager.fail((V2TIMValueCallback<?>) callback, ERR_GROUP_NOT_FOUND, "group not found");
        }
        return false;
    }

    private V2TIMGroupTipsElem tips(String groupID, int type, List<? extends V2TIMGroupMemberInfo> who) {
        V2TIMGroupMemberInfo op = new V2TIMGroupMemberInfo();
        op.userID = V2TIMManager.getInstance().getLoginUser();
        op.nameCard = nameCard(groupID, op.userID);
        return new V2TIMGroupTipsElem(type, op, new ArrayList<>(who));
    }

    private void tell(String groupID, V2TIMGroupTipsElem tips) {
        V2TIMMessage message = V2TIMMessage.tips(tips);
        message.groupID = groupID;
        V2TIMManager.getMessageManager().deliver(message);
    }
}
