package com.velnenex.servicestewardsimple;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.velnenex.servicestewardsimple.activity.order.OrderDetailActivity;
import com.velnenex.servicestewardsimple.fragment.order.OrderFragment;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waiting, in-progress and finished lists of the main screen's order page. */
public class OrderListTest extends AppTest {
    /** The seed's orders lie in this year. */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void listsPageRefreshAndOpenTheirOrders() throws Exception {
        MainActivity main = login();
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> tabs = orders.getChildFragmentManager().getFragments();

        // Waiting (1002): 12 orders, soonest first, 10 a page.
        RecyclerView waiting = list(tabs.get(0));
        waitForRows(waiting, 10, "12-17 14:30");
        // Loading more adds the rows after the first ten; they reach the list on the main thread only.
        ((OnLoadMoreListener) tabs.get(0)).onLoadMore();
        waitForRequest();
        assertEquals(10, waiting.getAdapter().getItemCount());
        waitForRows(waiting, 12, "12-17 14:30");
        // Pull-down refreshes page 1 (after the app's 3 s pause).
        pull(tabs.get(0), waiting, true);
        waitForRows(waiting, 10, "12-17 14:30");
        // A refresh that fails leaves the rows shown, and each still opens its order.
        replaceServer(500, "");
        pull(tabs.get(0), waiting, true);
        settle();
        openRow(main, waiting, "tobeexecuted", "W001", "30");
        // After a refresh, loading more starts again after the first ten.
        restoreServer();
        pull(tabs.get(0), waiting, false);
        waitForRows(waiting, 12, "12-17 14:30");

        // In progress (1003) loads when its tab is chosen; its 11th order is reachable, then no more.
        selectTab(orders, 1);
        RecyclerView doing = list(tabs.get(1));
        waitForRows(doing, 10, "12-06 15:00");
        openRow(main, doing, "execution", "W013", "30");
        pull(tabs.get(1), doing, false);
        waitForRows(doing, 11, "12-06 15:00");
        pull(tabs.get(1), doing, false);
        waitForToast("已经没有更多数据了!");

        // Finished (1004): 16 orders, latest first; page 2 adds 6, then there is no more.
        selectTab(orders, 2);
        RecyclerView done = list(tabs.get(2));
        waitForRows(done, 10, "12-09 09:30");
        pull(tabs.get(2), done, false);
        waitForRows(done, 16, "12-09 09:30");
        openRow(main, done, "complete", "W039", "30");
    }

    /** Waits, with the main looper standing still, until the request just sent has ended (it runs for up to 2 s unseen). */
    private static void waitForRequest() throws Exception {
        long start = System.currentTimeMillis();
        boolean seen = false;
        while (!APP_IDLE.call() || !(seen || System.currentTimeMillis() - start > 2000)) {
            seen |= !APP_IDLE.call();
            assertTrue(System.currentTimeMillis() - start < 30000);
            Thread.sleep(10);
        }
    }

    private static RecyclerView list(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
    }

    /** Waits until the list holds count rows, its first row (as the adapter shows it) dated this year's firstTime. */
    private static void waitForRows(final RecyclerView rv, final int count, final String firstTime) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter.getItemCount() != count) {
                    return false;
                }
                RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(0));
                adapter.bindViewHolder(row, 0);
                return (YEAR + "-" + firstTime).equals(text(row.itemView, R.id.tv_ordertime));
            }
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger's pull on the list's swipe layout: down at its top, or up at its bottom. */
    private static void pull(Fragment tab, RecyclerView rv, boolean down) throws Exception {
        // Laid out tall enough for all rows, the list is at its top and at its bottom.
        layOut(rv);
        drag(tab.getView().findViewById(R.id.swipe_order), down ? 200 : -200);
        idle();
    }

    /** Taps the list's first row and checks the detail screen it starts. */
    private static void openRow(MainActivity main, RecyclerView rv, String type, String orderId, String masterType)
            throws Exception {
        tapRow(rv, 0, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("TYPE"));
        assertEquals(orderId, intent.getStringExtra("orderId"));
        assertEquals(masterType, intent.getStringExtra("masterType"));
    }

    private void selectTab(OrderFragment orders, int index) throws Exception {
        TabLayout tabs = (TabLayout) orders.getView().findViewById(R.id.order_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // A tab that shows may refresh again after the app's 3 s pause: that ends before the test goes on.
        settle();
    }
}
