/*
 * Checks the mine tab of MainActivity after a login: the header fields, the accept-orders switch
 * and how it reverts when a request fails or is refused, and the no-network tip raised by a
 * connectivity broadcast. It also checks the screens each row opens and logout. openMine logs in
 * fresh and selects tab 1 each time. alias() reads the static alias field of JPushInterface by
 * reflection to check what login sets and logout clears.
 */
package com.velnenex.servicestewardsimple;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Checkable;

import com.velnenex.servicestewardsimple.activity.about.AboutActivity;
import com.velnenex.servicestewardsimple.activity.feedback.FeedBackActivity;
import com.velnenex.servicestewardsimple.activity.help.HelpActivity;
import com.velnenex.servicestewardsimple.activity.login.LoginActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderActivity;
import com.velnenex.servicestewardsimple.activity.profile.ModifyPasswordActivity;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page, MainActivity's second tab. */
public class MineTest extends AppTest {

    @Test
    public void headerSwitchTipAndLinks() throws Exception {
        MainActivity main = openMine();
        assertEquals("王建国", text(main, R.id.mine_user_name));
        assertEquals(PHONE, text(main, R.id.tv_phone));

        // The seeded worker accepts orders; switching off tells the server.
        final Checkable accept = (Checkable) main.findViewById(R.id.mine_switch_button);
        // Checked on entry, so one click turns accepting off.
        assertTrue(accept.isChecked());
        main.findViewById(R.id.mine_switch_button).performClick();
        assertFalse(accept.isChecked());
        // The switch flips at once but the user object changes only after the reply, hence the
        // poll.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(ServiceApp.getCurrentUser().getIsWork());
            }
        });
        // A failed request puts the switch back and says so; so does one the server refuses.
        replaceServer(500, "");
        // Lets the previous click's frame pass before the next click, as assertOpens does.
        idle();
        main.findViewById(R.id.mine_switch_button).performClick();
        waitForToast("请求失败");
        // Worked case: the switch was off, the click tries to turn it on, and the 500 reply puts
        // it back to off.
        assertFalse(accept.isChecked());
        // A 200 reply with returnCode "0" counts as a refusal; its returnMsg is the toast text
        // checked next.
        replaceServer(200, "{\"returnCode\":\"0\",\"returnValue\":\"\",\"returnMsg\":\"暂停接单\"}");
        main.findViewById(R.id.mine_switch_button).performClick();
        waitForToast("暂停接单");
        assertFalse(accept.isChecked());
        restoreServer();

        // The system's connectivity change, with no network: NetWorkReceiver passes it on and the tip shows.
        View tip = main.findViewById(R.id.mine_ll_tip);
        // Zero delta: the tip starts fully transparent.
        assertEquals(0f, tip.getAlpha(), 0f);
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is the no-connection case the receiver reacts to.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1f, tip.getAlpha(), 0f);
        assertTrue(tip.getAnimation() != null);

        // Each check consumes the next started activity, so the five rows are checked
        // independently of one another.
        assertOpens(main, R.id.mine_rl_myorder, MyOrderActivity.class);
        assertOpens(main, R.id.mine_rl_help, HelpActivity.class);
        assertOpens(main, R.id.mine_rl_feedback, FeedBackActivity.class);
        assertOpens(main, R.id.mine_rl_about, AboutActivity.class);
        assertOpens(main, R.id.rl_change_pwd, ModifyPasswordActivity.class);

        // The server kept the new state: a second login gets the switch off.
        MainActivity again = openMine();
        assertFalse(((Checkable) again.findViewById(R.id.mine_switch_button)).isChecked());
    }

    @Test
    public void logOutClearsTheUserAndThePushAlias() throws Exception {
        MainActivity main = openMine();
        assertEquals(USER_ID, alias());
        click(main, R.id.profile_btn_logout);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // An empty string from getString: no user id is left stored.
        assertEquals("", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userId"));
        assertEquals("", alias());
    }

    /** Logs in and taps the mine tab. */
    private static MainActivity openMine() throws Exception {
        MainActivity main = login();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        // Lets the tab change take effect before the caller reads the mine page's views.
        idle();
        return main;
    }

    private static void assertOpens(MainActivity main, int id, Class<?> screen) throws Exception {
        idle(); // ButterKnife takes one click a frame
        click(main, id);
        // getNextStartedActivity removes the intent it returns, so a stale one from an earlier
        // click cannot satisfy this check.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The alias the push stand-in holds for this device. */
    private static String alias() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the class has no such field; get(null)
        // works only because the field is static.
        Field field = JPushInterface.class.getDeclaredField("alias");
        field.setAccessible(true);
        return (String) field.get(null);
    }
}
