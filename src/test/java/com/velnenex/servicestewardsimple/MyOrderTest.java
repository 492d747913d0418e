package com.velnenex.servicestewardsimple;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.myorder.MyOrderActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderDetailActivity;
import com.velnenex.servicestewardsimple.activity.myorder.MyOrderRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderTest extends AppTest {
    /** The seed's finished orders lie in this year; u1001's totals in it, December first. */
    private static final int SEEDED_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private static final int[] SEEDED_MONTHS = {2, 2, 1, 2, 0, 1, 0, 1, 0, 2, 1, 0};

    @Test
    public void yearTotalsAreTwelveMonthsWithZerosForMonthsWithoutOrders() throws Exception {
        login();
        MyOrderActivity activity = launch(MyOrderActivity.class);
        pickSeededYear(activity);
        assertEquals(SEEDED_YEAR + "年共完成12单", text(activity, R.id.myorder_tv_sum));
        List<String> rows = rowTexts((RecyclerView) activity.findViewById(R.id.myorder_rv_list));
        assertEquals(12, rows.size());
        for (int i = 0; i < 12; i++) {
            assertEquals((12 - i) + "月 " + SEEDED_MONTHS[i] + "单", rows.get(i));
        }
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
        waitForRows(list, 2);
        layOut(list);
        assertEquals(SEEDED_YEAR + "-11-27 09:30", rowText(list, 0, R.id.tv_ordertime));
        assertEquals(SEEDED_YEAR + "-11-06 09:30", rowText(list, 1, R.id.tv_ordertime));

        tapRow(list, 1, false);
        MyOrderDetailActivity detail = next(records, MyOrderDetailActivity.class);
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.myorder_detail_vp);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) pager.findViewById(R.id.tv_customername);
                return name != null && "周涛".equals(name.getText().toString());
            }
        });
        assertEquals("油烟机安装", ((TextView) pager.findViewById(R.id.tv_installtype)).getText().toString());

        RecyclerView timeline = (RecyclerView) pager.findViewById(R.id.recyc_orderstatus);
        waitForRows(timeline, 3);
        List<String> steps = rowTexts(timeline);
        assertEquals("完成服务 服务已完成 " + SEEDED_YEAR + "-11-06 16:10", steps.get(0));
        assertEquals("开始执行 师傅已开始执行工单 " + SEEDED_YEAR + "-11-06 09:30", steps.get(1));
        assertEquals("已派单 工单已派发，请按约定时间上门 " + SEEDED_YEAR + "-11-05 09:30", steps.get(2));
    }

    /**
     * Once the current year's totals are in, chooses that year again in the year picker and waits for its totals.
     */
    private static void pickSeededYear(final MyOrderActivity activity) throws Exception {
        final TextView sum = (TextView) activity.findViewById(R.id.myorder_tv_sum);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sum.getText().toString().endsWith("单");
            }
        });
        click(activity, R.id.toolbar_title);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        wheel.setValue(SEEDED_YEAR);
        // Blanked, so that the reply to the pick can be told from the first one.
        sum.setText("");
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals(SEEDED_YEAR + "年", text(activity, R.id.toolbar_title));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sum.getText().length() > 0;
            }
        });
    }

    /** The visible texts of each row, joined by spaces. */
    static List<String> rowTexts(RecyclerView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
