// Stand-in for the older Tencent IM API's group manager (see TIMManager): the members of each group, which
// accounts join and leave. A live room's group is made by the backend, so any group ID can be joined.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account joins the group; a member already in it is refused. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        if (!TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        if (groupId == null || groupId.isEmpty()) {
            TIMManager.fail(callback, BaseConstants.ERR_INVALID_PARAMETERS, "invalid group id");
        } else if (!change(groupId, self, true)) {
            TIMManager.fail(callback, BaseConstants.ERR_SVR_GROUP_ALLREADY_MEMBER, "already a member");
        } else {
            TIMManager.succeed(callback);
        }
    }

    /** The signed-in account leaves the group it is a member of. */
    public void quitGroup(String groupId, TIMCallBack callback) {
        if (!TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        if (change(groupId, TIMManager.getInstance().getLoginUser(), false)) {
            TIMManager.succeed(callback);
        } else {
            TIMManager.fail(callback, BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY, "not a member of the group");
        }
    }

    synchronized boolean isMember(String groupId, String account) {
        return membersOf(groupId).contains(account);
    }

    /** Adds or removes the account; false when it was already in, or not in. */
    private synchronized boolean change(String groupId, String account, boolean join) {
        return join ? membersOf(groupId).add(account) : membersOf(groupId).remove(account);
    }

    private synchronized Set<String> membersOf(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            members.put(groupId, set);
        }
        return set;
    }
}
