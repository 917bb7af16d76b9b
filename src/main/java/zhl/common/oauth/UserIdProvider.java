package zhl.common.oauth;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;
import zhl.common.utils.UrlConfig;

/**
 * Asks the server which user an access token belongs to.
 */
public class UserIdProvider {

    private static UserIdProvider instance;
    private final Context context;

    private UserIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new UserIdProvider(context);
        }
        return instance;
    }

    /**
     * Blocking; -1 when the server cannot be reached or does not name a user. The answer is read
     * as {"r":true,"t":id} or {"user_id":id}.
     */
    public long getUserId(String accessToken) {
        try {
            String body = OauthApplicationLike.postForm(UrlConfig.getUserIdByTokenUrl(),
                    Collections.singletonMap("token", accessToken));
            JsonObject json = JsonHp.getGson().fromJson(body, JsonObject.class);
            if (json == null) {
                return -1L;
            }
            JsonElement id = json.has("user_id") ? json.get("user_id")
                    : (json.has("r") && json.get("r").getAsBoolean() ? json.get("t") : null);
            return id == null || id.isJsonNull() ? -1L : id.getAsLong();
        } catch (Exception e) {
            Logger.d("UserIdProvider", "getUserId failed: " + e);
            return -1L;
        }
    }
}
