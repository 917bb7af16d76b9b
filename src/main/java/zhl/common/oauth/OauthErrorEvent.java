package zhl.common.oauth;

/**
 * Posted on the EventBus when the server no longer accepts the token.
 */
public enum OauthErrorEvent {
    TOKEN_ABANDON(401, "登录已失效，请重新登录");

    private final int code;
    private final String message;

    OauthErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null for a code that no event carries.
     */
    public static OauthErrorEvent findErrorEventByCode(int code) {
        for (OauthErrorEvent event : values()) {
            if (event.code == code) {
                return event;
            }
        }
        return null;
    }
}
