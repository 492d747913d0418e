/*
 * Tests the yearly order totals screen, its monthly record list, the order detail pager with its
 * status timeline, recycled timeline rows, and teardown while requests are pending. Years are
 * chosen through pickYear. It waits for the previous totals, opens the NumberPicker dialog from
 * the toolbar title, blanks the sum so the next reply can be recognised, and confirms. rowTexts
 * flattens the visible non-empty TextViews of each row, depth first, into one space-separated
 * string, which is what the row assertions compare.
 */
package com.velnenex.servicestewardsimple;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderDetailActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderTest extends AppTest {
    /** The seed's finished orders lie in this year; u1001's totals in it, December first. */
    private static final int SEEDED_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * December first: index i is month 12 - i, so index 1 is November with 2 and index 4 is August
     * with 0. The twelve counts sum to 12, the total checked below.
     */
    private static final int[] SEEDED_MONTHS = {2, 2, 1, 2, 0, 1, 0, 1, 0, 2, 1, 0};

    @Test
    public void yearTotalsAreTwelveMonthsWithZerosForMonthsWithoutOrders() throws Exception {
        login();
        MyOrderActivity activity = launch(MyOrderActivity.class);
        // Needed even for the default year: pickYear first waits for the opening totals, then asks
        // again and waits for the new reply.
        pickSeededYear(activity);
        assertEquals(SEEDED_YEAR + "年共完成12单", text(activity, R.id.myorder_tv_sum));
        List<String> rows = rowTexts((RecyclerView) activity.findViewById(R.id.myorder_rv_list));
        assertEquals(12, rows.size());
        for (int i = 0; i < 12; i++) {
            // For i = 0 this expects "12月 2单": the month text and the count text joined by
            // rowTexts.
            assertEquals((12 - i) + "月 " + SEEDED_MONTHS[i] + "单", rows.get(i));
        }
        // Last year's orders can be chosen too.
        pickYear(activity, SEEDED_YEAR - 1, true);
        assertEquals((SEEDED_YEAR - 1) + "年共完成4单", text(activity, R.id.myorder_tv_sum));
        // Index 1 is November, as in the seeded year.
        assertEquals("11月 2单", rowTexts((RecyclerView) activity.findViewById(R.id.myorder_rv_list)).get(1));
    }

    @Test
    public void aYearWithoutOrdersOrAFailedRequestLeavesNoFormerRowToTap() throws Exception {
        login();
        MyOrderActivity activity = launch(MyOrderActivity.class);
        pickSeededYear(activity);
        // The rows as the window lays them out.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.myorder_rv_list);
        // Taken while the seeded rows are laid out; 10 pixels below November's top lands inside
        // that row.
        float november = list.getChildAt(1).getTop() + 10;
        pickYear(activity, SEEDED_YEAR - 2, true);
        assertEquals((SEEDED_YEAR - 2) + "年共完成0单", text(activity, R.id.myorder_tv_sum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_nodata).getVisibility());
        // tapAt skips layout, so the tap hits where November was drawn; an empty year must leave
        // nothing there that opens records.
        tapAt(list, november);
        assertNull(shadowOf(activity).getNextStartedActivity());

        pickSeededYear(activity);
        // Its rows laid out again.
        idle();
        replaceServer(500, "");
        // No reply wait: the request fails, so the blanked sum may stay empty, and the toast marks
        // the end instead.
        pickYear(activity, SEEDED_YEAR - 1, false);
        waitForToast("请求失败");
        tapAt(list, november);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void monthOpensItsRecordsAndARecordItsDetailAndStatusTimeline() throws Exception {
        login();
        MyOrderActivity activity = launch(MyOrderActivity.class);
        pickSeededYear(activity);
        // A month without orders opens nothing; November has two.
        tapRow((RecyclerView) activity.findViewById(R.id.myorder_rv_list), 4, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow((RecyclerView) activity.findViewById(R.id.myorder_rv_list), 1, false);
        final MyOrderRecordActivity records = next(activity, MyOrderRecordActivity.class);
        assertEquals("11月共完成2单", text(records, R.id.myorder_tv_sum));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        // The records arrive asynchronously; layOut then places both rows before they are read.
        waitForRows(list, 2);
        layOut(list);
        // Newest first: the 27th above the 6th.
        assertEquals(SEEDED_YEAR + "-11-27 09:30", rowText(list, 0, R.id.tv_ordertime));
        assertEquals(SEEDED_YEAR + "-11-06 09:30", rowText(list, 1, R.id.tv_ordertime));

        // Row 1 is the 11-06 order, whose detail and timeline are checked below.
        tapRow(list, 1, false);
        MyOrderDetailActivity detail = next(records, MyOrderDetailActivity.class);
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.myorder_detail_vp);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) pager.findViewById(R.id.tv_customername);
                // The page view may not exist yet, hence the null check while polling.
                return name != null && "周涛".equals(name.getText().toString());
            }
        });
        assertEquals("油烟机安装", ((TextView) pager.findViewById(R.id.tv_installtype)).getText().toString());

        RecyclerView timeline = (RecyclerView) pager.findViewById(R.id.recyc_orderstatus);
        waitForRows(timeline, 3);
        // Each row is state, content and time, newest first, as rowTexts joins them.
        List<String> steps = rowTexts(timeline);
        assertEquals("完成服务 服务已完成 " + SEEDED_YEAR + "-11-06 16:10", steps.get(0));
        assertEquals("开始执行 师傅已开始执行工单 " + SEEDED_YEAR + "-11-06 09:30", steps.get(1));
        assertEquals("已派单 工单已派发，请按约定时间上门 " + SEEDED_YEAR + "-11-05 09:30", steps.get(2));

        // The pager rebuilds a page's view when it comes back to it: the detail is shown again, once.
        String address = ((TextView) pager.findViewById(R.id.tv_customeraddress)).getText().toString();
        FragmentManager fragments = detail.getSupportFragmentManager();
        Fragment page = fragments.getFragments().get(0);
        // Detach destroys the page's view and attach creates it again; commitNow runs each at
        // once, in this order.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周涛".equals(((TextView) pager.findViewById(R.id.tv_customername)).getText().toString());
            }
        });
        // Same text as before the rebuild, not the address added a second time.
        assertEquals(address, ((TextView) pager.findViewById(R.id.tv_customeraddress)).getText().toString());
    }

    @Test
    public void aRecycledStatusRowShowsOnlyItsOwnPictures() throws Exception {
        login();
        // A long timeline whose newest step alone has a picture.
        JsonArray steps = new JsonArray();
        // Counting down puts step 12, the newest, first; its time is 09:22 and step 1's is 09:11,
        // from 10 + i minutes.
        for (int i = 12; i > 0; i--) {
            JsonObject step = new JsonObject();
            step.addProperty("state", "步骤" + i);
            step.addProperty("content", "内容" + i);
            step.addProperty("stime", SEEDED_YEAR + "-11-05 09:" + (10 + i));
            // Only step 12 gets a picture URL; every other step sends an empty one.
            step.addProperty("picture1", i == 12 ? BuildConfig.SERVER_URL + "files/a.jpg" : "");
            steps.add(step);
        }
        JsonObject reply = new JsonObject();
        // returnCode "1" here, where the refusals in the other tests use "0".
        reply.addProperty("returnCode", "1");
        // The steps go in as a JSON string inside returnValue, not as a nested array.
        reply.addProperty("returnValue", steps.toString());
        replaceServer(200, reply.toString());
        MyOrderDetailActivity detail = launch(MyOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderDetailActivity.class).putExtra("orderId", "W026"));
        RecyclerView timeline = (RecyclerView) detail.findViewById(R.id.recyc_orderstatus);
        waitForRows(timeline, 12);
        // A fixed 480 by 300 box holds only some of the 12 rows, so scrolling must recycle row
        // views.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 480, 300);
        // Scrolls past the end; step 12 with its picture is now off screen, so any visible image
        // would come from a reused row.
        timeline.scrollBy(0, 10000);
        for (int i = 0; i < timeline.getChildCount(); i++) {
            assertEquals(View.GONE, timeline.getChildAt(i).findViewById(R.id.myorder_rv_image).getVisibility());
        }
    }

    @Test
    public void leavingTheDetailWhileItsStatusIsPendingIsSafe() throws Exception {
        login();
        // The server takes both requests and drops them once the screen is left.
        ServiceCenter.stop();
        final ServerSocket server = new ServerSocket(URI.create(BuildConfig.SERVER_URL).getPort());
        // accept() gives up after 50 ms, so each poll of waitUntil returns instead of blocking.
        server.setSoTimeout(50);
        // Accepted connections are held open and never answered, so both requests stay pending.
        final List<Socket> pending = new ArrayList<>();
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions reaching the top of this thread are recorded instead of ending the run; the
        // old handler comes back in finally.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            ActivityController<MyOrderDetailActivity> detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("orderId", "W026"));
            // setup() runs create, start, resume and visible, which sends the two requests the
            // loop below accepts.
            detail.setup();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try {
                        pending.add(server.accept());
                    } catch (SocketTimeoutException e) {
                        // none yet
                    }
                    return pending.size() == 2;
                }
            });
            // The screen is torn down while both requests still wait for a reply.
            detail.pause().stop().destroy();
        } finally {
            // Closing the sockets makes both requests fail only after the activity is destroyed.
            server.close();
            for (Socket socket : pending) {
                socket.close();
            }
            // Ten idle passes let any callbacks from the failed requests run on the main looper.
            for (int i = 0; i < 10; i++) {
                idle();
            }
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Compared as text so a failure prints the recorded exceptions.
        assertEquals("[]", crashes.toString());
    }

    /**
     * Once the current year's totals are in, chooses that year again in the year picker and waits for its totals.
     */
    private static void pickSeededYear(MyOrderActivity activity) throws Exception {
        pickYear(activity, SEEDED_YEAR, true);
    }

    /**
     * Once the totals shown before are in, chooses this year in the year picker and, if asked, waits for its totals.
     */
    private static void pickYear(MyOrderActivity activity, int year, boolean reply) throws Exception {
        final TextView sum = (TextView) activity.findViewById(R.id.myorder_tv_sum);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once totals with the count suffix are shown; a blank sum, as left by the
                // last pick, does not count.
                return sum.getText().toString().endsWith("单");
            }
        });
        // The toolbar title opens the year dialog; the latest dialog is taken as that picker.
        click(activity, R.id.toolbar_title);
        Dialog picker = ShadowDialog.getLatestDialog();
        // With no text to match, the NumberPicker found is taken as the year wheel.
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        wheel.setValue(year);
        // Blanked, so that the reply to the pick can be told from the one before.
        sum.setText("");
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        // The title changes on confirm, before any reply.
        assertEquals(year + "年", text(activity, R.id.toolbar_title));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With reply false this ends at the first check.
                return !reply || sum.getText().length() > 0;
            }
        });
    }

    /** A tap at this height of the list, on the row drawn there, with no new layout first. */
    private static void tapAt(RecyclerView list, float y) {
        // One down time for both events, so the pair reads as a single tap.
        long down = SystemClock.uptimeMillis();
        // x is fixed; only y picks the row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 240, y, 0));
        // Runs the queued click handlers before the caller checks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of each row, joined by spaces. */
    static List<String> rowTexts(RecyclerView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // trim drops the space collect leaves after the last text.
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        // GONE and INVISIBLE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so a row never gets doubled spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            // Children in index order, depth first, so the text order follows the layout tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
