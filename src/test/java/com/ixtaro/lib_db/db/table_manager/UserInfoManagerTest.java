/*
 * Checks that UserInfoManager reports one logged-in user at a time. After two doLogged calls the
 * second user's token is the current one, and clear leaves no user. The helper builds a logged-in
 * UserInfo whose phone ends in the id, so ids 1 and 2 give different phones.
 */
package com.ixtaro.lib_db.db.table_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtaro.lib_db.db.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    private static UserInfo user(long id, String token) {
        return new UserInfo("1380000000" + id, token, "bearer", "", 3600, "server", id, "", "", "",
                UserInfo.STATE.LOGIN);
    }

    @Test
    public void theLastLoginIsTheOnlyLoggedInUserUntilCleared() {
        UserInfoManager manager = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // The table starts empty, so no user is returned.
        assertNull(manager.getCurrentLoginUser());

        manager.doLogged(user(1, "token-1"));
        manager.doLogged(user(2, "token-2"));
        // the query reads the table: user 1 comes first there unless its row was set to LOGOUT
        assertEquals("token-2", manager.getCurrentLoginUser().getAccessToken());

        manager.clear();
        assertNull(manager.getCurrentLoginUser());
    }
}
