/*
 * Logs the seeded worker in through the login screen and checks that the user id reaches shared
 * preferences, the greenDAO user table and the app's current user. A wrong password must show the
 * server's message and start no screen.
 */
package com.velnenex.servicestewardsimple;

import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void logsInWithPhoneAndPasswordAndStoresTheUser() throws Exception {
        MainActivity main = login();
        assertEquals(USER_ID, SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userId"));
        assertEquals("王建国", DBManager.getDaoSession().getUserDao().load(USER_ID).getUserName());
        assertEquals(USER_ID, ServiceApp.getCurrentUser().getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.ed_phone_login, PHONE);
        // Any password other than the seeded 123456.
        type(login, R.id.ed_validate_login, "654321");
        click(login, R.id.btn_submit_login);
        waitForToast("密码错误，请重新输入");
        // null here means the login screen started nothing and stayed open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
