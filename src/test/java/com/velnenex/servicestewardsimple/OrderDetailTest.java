package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.nav.NavMapActivity;
import com.velnenex.servicestewardsimple.activity.order.AddRemarkActivity;
import com.velnenex.servicestewardsimple.activity.order.OrderDetailActivity;
import com.velnenex.servicestewardsimple.fragment.order.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A waiting order's detail: call, navigation, reschedule, remark, execute. */
public class OrderDetailTest extends AppTest {

    @Test
    public void detailCallsNavigatesReschedulesRemarksAndExecutes() throws Exception {
        MainActivity main = login();
        OrderDetailActivity detail = open();
        assertEquals("13912340003", text(detail, R.id.tv_customerphone));
        // Nobody assists W003: no assist tag.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_isassist).getVisibility());

        // Call the customer: a confirm dialog, then the dialer with the number.
        press(detail, R.id.rl_callcustomer);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_right).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340003", dial.getDataString());

        // The address opens the navigation map with the customer's position.
        press(detail, R.id.tv_customeraddress);
        Intent nav = shadowOf(detail).getNextStartedActivity();
        assertEquals(NavMapActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals("118.7885,32.0222", nav.getStringExtra("gps"));

        // Reschedule a year ahead.
        reschedule(detail);
        final String picked = text(detail, R.id.tv_ordertime);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1), picked.substring(0, 4));

        // Remark: written on its own screen, shown in the detail when the server has it.
        press(detail, R.id.rl_add_remark);
        AddRemarkActivity remark = next(detail, AddRemarkActivity.class);
        type(remark, R.id.remark_content, "请带梯子上门");
        press(remark, R.id.message_detail_delete);
        assertTrue(remark.isFinishing());
        waitForToast("提交成功");
        waitForText(detail, R.id.tv_remark, "请带梯子上门");

        // Opened again, the order shows the server's new time and remark.
        OrderDetailActivity again = open();
        waitForText(again, R.id.tv_ordertime, picked);
        assertEquals("请带梯子上门", text(again, R.id.tv_remark));

        // Execute: confirmed, the order goes in progress and the order page turns to that tab.
        press(again, R.id.btn_execution);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_right).performClick();
        waitForFinish(again);
        assertEquals("1003", ServiceCenter.orderState("W003"));
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, ((ViewPager) orders.getView().findViewById(R.id.order_vp)).getCurrentItem());
    }

    @Test
    public void failedRequestsAreShownAndLeaveNothingUnsaved() throws Exception {
        login();
        // The call row, tapped before the order has loaded (here it never does), has no number to offer.
        replaceServer(500, "");
        press(launch(OrderDetailActivity.class, intent()), R.id.rl_callcustomer);
        restoreServer();

        // A time the server refuses goes back to the saved one.
        OrderDetailActivity detail = open();
        String saved = text(detail, R.id.tv_ordertime);
        replaceServer(200, "{\"returnCode\":\"0\",\"returnValue\":\"\",\"returnMsg\":\"该时段已约满\"}");
        reschedule(detail);
        waitForToast("该时段已约满");
        assertEquals(saved, text(detail, R.id.tv_ordertime));
        restoreServer();

        // A remark that cannot be sent says so.
        replaceServer(500, "");
        press(detail, R.id.rl_add_remark);
        AddRemarkActivity remark = next(detail, AddRemarkActivity.class);
        type(remark, R.id.remark_content, "请带梯子上门");
        press(remark, R.id.message_detail_delete);
        waitForToast("请求失败");
    }

    /** The detail of waiting order W003 (main worker u1001), as its list row opens it. */
    private static OrderDetailActivity open() throws Exception {
        OrderDetailActivity detail = launch(OrderDetailActivity.class, intent());
        waitForText(detail, R.id.tv_customername, "陈静");
        return detail;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("TYPE", "tobeexecuted").putExtra("orderId", "W003").putExtra("masterType", "30");
    }

    /** The time picker, set a year ahead, confirmed. */
    private static void reschedule(OrderDetailActivity detail) {
        press(detail, R.id.tv_ordertime);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        year.setValue(year.getValue() + 1);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    private static void waitForText(final Activity activity, final int id, final String text)
            throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }
}
