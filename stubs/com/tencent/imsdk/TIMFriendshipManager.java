// Stand-in for the older Tencent IM API's profile manager (see TIMManager): the nickname each account gives
// itself, which its messages carry.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, String> nicknames = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Changes the signed-in account's profile; the nickname (TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK) is kept. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callback) {
        if (!TIMManager.getInstance().loggedIn(callback)) {
            return;
        }
        Object nick = profile.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK);
        if (nick != null) {
            synchronized (this) {
                nicknames.put(TIMManager.getInstance().getLoginUser(), nick.toString());
            }
        }
        TIMManager.succeed(callback);
    }

    synchronized String nickname(String account) {
        return nicknames.get(account);
    }
}
