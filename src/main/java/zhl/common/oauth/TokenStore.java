package zhl.common.oauth;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Keeps OAuth tokens in the SQLite database "oauth_token.db", one row per user id.
 */
public class TokenStore {

    private static TokenStore instance;
    private final DbUtils db;

    private TokenStore(Context context) {
        db = DbUtils.create(context.getApplicationContext(), "oauth_token.db");
    }

    public static synchronized TokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new TokenStore(context);
        }
        return instance;
    }

    /**
     * Replaces the row of token.user_id.
     */
    public void saveToken(TokenEntity token) throws DbException {
        db.saveOrUpdate(token);
    }

    /**
     * Null when no token is kept for userId or the database cannot be read.
     */
    public TokenEntity getToken(long userId) {
        try {
            return db.findById(TokenEntity.class, userId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteToken(long userId) throws DbException {
        db.deleteById(TokenEntity.class, userId);
    }
}
