package zhl.common.oauth;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * OAuth token of the signed-in user, as the token endpoint answers it. TokenStore keeps one row
 * per user id.
 */
@Table(name = "TokenEntity")
public class TokenEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public long user_id;
    public String access_token;
    public String refresh_token;
    public String token_type;
    /**
     * Lifetime in seconds, counted from currentTimestamp.
     */
    public int expires_in;
    public int accessLogin;
    /**
     * Seconds since the epoch when the token was received.
     */
    public long currentTimestamp;
}
