/*
 * Saves a token and a user the way sign-in does, then calls app.onCreate as the next start and
 * checks what comes back from storage. The second test clears the user info before that restart
 * and checks that both OauthApplicationLike's login state and the TokenStore entry are gone.
 */
package zhl.common.oauth;

import android.app.Application;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The signed-in teacher is kept in TokenStore and PrefsUtils and comes back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /**
     * Builds a token with only its access token and user id set.
     */
    private static TokenEntity token(String access, long userId) {
        TokenEntity t = new TokenEntity();
        t.access_token = access;
        t.user_id = userId;
        return t;
    }

    @Test
    public void savedUserAndTokenComeBackOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenEntity t = token("abc", 1001);
        // The token is saved to both TokenStore and OauthApplicationLike, the two places the state
        // is restored from.
        TokenStore.getInstance(app).saveToken(t);
        OauthApplicationLike.saveToken(app, true, t);
        UserEntity user = new UserEntity();
        user.user_id = 1001;
        user.real_name = "王老师";
        OauthApplicationLike.saveUser(user);

        app.onCreate(); // the next start restores the state from storage
        assertTrue(OauthApplicationLike.isLoggedIn());
        assertEquals(1001L, OauthApplicationLike.getUserId());
        assertEquals("abc", OauthApplicationLike.getToken().access_token);
        assertEquals("王老师", App.getUser().real_name);
    }

    @Test
    public void signingOutForgetsTheTokenForTheNextStartToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenEntity t = token("abc", 1002);
        TokenStore.getInstance(app).saveToken(t);
        OauthApplicationLike.saveToken(app, true, t);

        // Clearing must also remove the TokenStore entry, since getToken(1002) below has to return
        // null after the restart.
        OauthApplicationLike.clearUserInfo(app);
        app.onCreate();
        assertFalse(OauthApplicationLike.isLoggedIn());
        assertNull(TokenStore.getInstance(app).getToken(1002));
    }
}
