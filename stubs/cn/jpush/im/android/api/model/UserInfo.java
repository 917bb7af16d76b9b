// Stand-in for the JMessage SDK's user model (cn.jpush.im.android.api.model.UserInfo).
package cn.jpush.im.android.api.model;

/**
 * Field has only nickname here, while the SDK's enum lists more profile fields.
 */
public class UserInfo {
    public enum Field {
        nickname
    }

    private final long userID;
    private final String userName;
    private String nickname;

    public UserInfo(long userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
