/*
 * Logs in, sends feedback through the feedback screen and reads the chat list back. An empty
 * message must be refused with a toast, a sent message must clear the input, and a newly launched
 * screen must show the same rows. send wraps each click with the looper run it needs, and rows
 * reads every row's text.
 */
package com.velnenex.servicestewardsimple;

import android.support.v7.widget.RecyclerView;

import com.velnenex.servicestewardsimple.activity.feedback.FeedBackActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackTest extends AppTest {
    private static final String GREETING = "您好，请问有什么可以帮您？请留下您的意见或建议。";

    @Test
    public void sentFeedbackIsKeptAcrossARestartAndEmptyFeedbackIsRefused() throws Exception {
        login();
        FeedBackActivity activity = launch(FeedBackActivity.class);
        send(activity);
        assertEquals("反馈内容不能为空", toast());

        type(activity, R.id.feed_et_input, "希望增加夜间接单提醒");
        send(activity);
        // A message that was sent clears the input box.
        assertEquals("", text(activity, R.id.feed_et_input));
        type(activity, R.id.feed_et_input, "地图导航很好用");
        send(activity);
        assertEquals(Arrays.asList(GREETING, "希望增加夜间接单提醒", "地图导航很好用"), rows(activity));
        activity.finish();

        // A fresh activity, launched after the first one finished, must list the same three rows.
        assertEquals(Arrays.asList(GREETING, "希望增加夜间接单提醒", "地图导航很好用"), rows(launch(FeedBackActivity.class)));
    }

    /** Taps send; ButterKnife takes the next click only once the main looper has run. */
    private static void send(FeedBackActivity activity) {
        click(activity, R.id.feed_btn_send);
        shadowOf(getMainLooper()).idle();
    }

    /** The message of each row: the greeting, then what was sent. */
    private static List<String> rows(FeedBackActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.feed_rv);
        // Lays the list out first so findViewByPosition finds a view for every row.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Row 0 is the greeting, shown in the reply view; each later row is a sent message,
            // shown in the send view.
            rows.add(rowText(list, i, i == 0 ? R.id.feed_tv_reply : R.id.feed_tv_send));
        }
        return rows;
    }
}
