/*
 * Tests the main screen after login: the new-orders dot and alert on the order tab, switching
 * between the order and mine tabs, and the crash log. The waiting orders are opened by calling the
 * detail service directly through the app's own Retrofit client, so the test can then check that
 * tapping the alert hides the dot. The crash test installs CrashHandler as the default uncaught
 * handler and feeds it an exception. After the next login it waits until the server has the log
 * and the file has been deleted.
 */
package com.velnenex.servicestewardsimple;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderList;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.CrashHandler;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.SDCardUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs and new-orders dot, and the crash log sent at start. */
public class MainTest extends AppTest {

    @Test
    public void orderAndMineTabsAndTheNewOrdersDot() throws Exception {
        final MainActivity main = login();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_order_main);
        final View dot = tabs.getTabAt(0).getCustomView().findViewById(R.id.iv);
        final TextView alert = (TextView) main.findViewById(R.id.tv_order_alert);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.swipe_target);
        // 8 of the worker's 12 waiting orders were never opened: the server's total is 8
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold at once: the dot is shown and the list has 10 rows, fewer than
                // the 12 waiting orders counted below.
                return dot.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 10;
            }
        });
        assertEquals(View.VISIBLE, alert.getVisibility());

        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab shows its selected text view and the other tab its plain one; the
        // asserts after the switch back check the reverse.
        assertEquals(View.VISIBLE, tab(tabs, 1, R.id.tv_right_tab_text_selected));
        assertEquals(View.VISIBLE, tab(tabs, 0, R.id.tv_left_tab_text));
        assertEquals("王建国", text(main, R.id.mine_user_name));
        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tab(tabs, 0, R.id.tv_left_tab_text_selected));
        assertEquals(View.GONE, tab(tabs, 1, R.id.tv_right_tab_text_selected));

        // the worker opens every waiting order (as the detail screen does), then taps the alert
        OrderList waiting = GsonParseUtil.getJson(call("Service.OrderList", "userId", USER_ID, "orderState", "1002",
                "currentPage", "1", "pageSize", "20").getReturnValue(), OrderList.class);
        assertEquals(12, waiting.getData().size());
        for (OrderList.DataBean order : waiting.getData()) {
            // Each detail call must answer with return code "1".
            assertEquals("1", call("Service.OrderDetail", "userId", USER_ID, "orderId", order.getWorkOrderId()).getReturnCode());
        }
        // Once every waiting order has been opened, tapping the alert must hide both the dot and
        // the alert.
        alert.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void theCrashLogIsWrittenAndSentAtTheNextStart() throws Exception {
        // The previous default handler is saved and put back in finally, so later code runs with
        // the handler it had before.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Cleared so that the handler called below can only be the one CrashHandler.init
            // installs; if init set none, getDefaultUncaughtExceptionHandler would return null and
            // the call would throw.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in the order list"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The log file is exception.txt in the app's crash log directory.
        final File log = new File(SDCardUtil.getAppCrashLogPath(), "exception.txt");
        assertTrue(SDCardUtil.readFileFromSDCard(log.getPath()).toString()
                .startsWith("java.lang.IllegalStateException: boom in the order list"));

        login();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one exception must reach the server, and the local file must be gone
                // once it has been sent.
                return ServiceCenter.exceptions().size() == 1 && !log.exists();
            }
        });
        assertTrue(ServiceCenter.exceptions().get(0).startsWith("java.lang.IllegalStateException: boom in the order list"));
    }

    private static int tab(TabLayout tabs, int index, int id) {
        return tabs.getTabAt(index).getCustomView().findViewById(id).getVisibility();
    }

    /** A request through the app's own client, answered before it returns. */
    private static ReturnResult call(String service, String... namesAndValues) {
        // Names and values alternate, so ("userId", "u1001", "orderId", "7") makes two ParamInfo
        // pairs. An odd count throws ArrayIndexOutOfBoundsException at namesAndValues[i + 1].
        List<ParamInfo> params = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new ParamInfo(namesAndValues[i], namesAndValues[i + 1]));
        }
        // toBlocking().first() holds the test thread until the observable emits its first result,
        // and rethrows if it fails instead.
        return NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(RuntimeEnvironment.getApplication(), service, params))
                .toBlocking().first();
    }
}
