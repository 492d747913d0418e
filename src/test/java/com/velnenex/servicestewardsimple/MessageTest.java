/*
 * Drives the message list against the ServiceCenter test server. Messages are seeded for USER_ID,
 * the list is opened from the main screen and refreshed by a drag, and rows are opened and deleted
 * from the detail or by a long press. A new list activity is then compared with the greenDAO rows
 * for the same receiver. Rows are read through the describe TextView of each attached child, so an
 * index from row() is a position among the laid-out views.
 */
package com.velnenex.servicestewardsimple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.message.MessageListActivity;
import com.velnenex.servicestewardsimple.entity.message.Message;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.MessageDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import servicecenter.ServiceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTest {

    @Test
    public void refreshedMessagesOpenAndStayDeletedAcrossARestart() throws Exception {
        MainActivity main = login();
        // Seeded before the list opens, so its first load already holds both messages.
        ServiceCenter.addMessage(USER_ID, "周五下午公司培训");
        ServiceCenter.addMessage(USER_ID, "新的空调安装规范已发布");
        // Opened from the order page's toolbar.
        click(main, R.id.order_tv_message);
        MessageListActivity activity = next(main, MessageListActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Rows are read only once the header hides, so the list holds the finished load.
        refreshed(activity);
        assertTrue(contents(list).contains("新的空调安装规范已发布"));

        // A pull down brings the newer message to the top.
        ServiceCenter.addMessage(USER_ID, "本月工单结算已完成");
        View refresh = activity.findViewById(R.id.message_rl_refresh);
        // Laid out first so the refresh view has a size for the drag to act on.
        layOut(refresh);
        drag(refresh, 280);
        refreshed(activity);
        // Index 0 is the top child, so the newest message must come first.
        assertEquals("本月工单结算已完成", contents(list).get(0));

        // A refresh the server fails ends, with a message.
        replaceServer(500, "");
        drag(refresh, 280);
        waitForToast("请求失败");
        // A failed refresh must still hide the header.
        refreshed(activity);
        // The seeded server is needed again for the open and delete steps below.
        restoreServer();

        // Opened, the message shows its content; deleted from there, the list shows again without it.
        tapRow(list, row(list, "周五下午公司培训"), false);
        idle();
        assertEquals("周五下午公司培训", text(activity, R.id.message_detail_tv_content));
        click(activity, R.id.message_detail_tv_delete);
        idle();
        // The detail's content view is no longer in the activity's window, so the detail has
        // closed.
        assertNull(activity.findViewById(R.id.message_detail_tv_content));
        assertFalse(contents(list).contains("周五下午公司培训"));

        // A long press offers to delete the row.
        tapRow(list, row(list, "新的空调安装规范已发布"), true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.message_delete).performClick();
        assertFalse(contents(list).contains("新的空调安装规范已发布"));
        activity.finish();

        MessageListActivity again = launch(MessageListActivity.class);
        refreshed(again);
        List<String> kept = contents((RecyclerView) again.findViewById(R.id.swipe_target));
        // Compared as sets, since the database query sets no order and the list is newest first.
        assertEquals(new TreeSet<>(contentsInDb()), new TreeSet<>(kept));
        assertTrue(kept.contains("本月工单结算已完成"));
        // Neither deleted message comes back with the new activity's own load.
        assertFalse(kept.contains("周五下午公司培训") || kept.contains("新的空调安装规范已发布"));
    }

    /** Waits for the list's refresh to end (its header hides). */
    private static void refreshed(MessageListActivity activity) throws Exception {
        final View header = activity.findViewById(R.id.swipe_refresh_header);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header.getVisibility() == View.GONE;
            }
        });
    }

    private static int row(RecyclerView list, String content) {
        // indexOf returns the first match, so duplicate contents resolve to the upper row.
        return contents(list).indexOf(content);
    }

    private static List<String> contents(RecyclerView list) {
        // Laid out first so the child views exist; rows scrolled out of view are not children and
        // are missing from the result.
        layOut(list);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            contents.add(((TextView) list.getChildAt(i).findViewById(R.id.message_list_tv_describe)).getText().toString());
        }
        return contents;
    }

    private static List<String> contentsInDb() {
        List<String> contents = new ArrayList<>();
        // Filters only by receiver, so messages for other users in the same database are left out.
        for (Message m : DBManager.getDaoSession().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Receiver.eq(USER_ID)).list()) {
            contents.add(m.getContent());
        }
        return contents;
    }
}
