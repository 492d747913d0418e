/*
 * Shows a chat-style feedback thread for the current user: a greeting item built on the spot comes
 * first, followed by every stored message whose user id matches the current user. All of these sit
 * in one list that backs the RecyclerView adapter. Sending a message writes it to the database and
 * appends it to that same list, then notifies the adapter of just that one insertion and scrolls
 * to the bottom. Whenever the list's bottom edge moves up, for example when the soft keyboard
 * opens, it scrolls to the end.
 */
package com.velnenex.servicestewardsimple.activity.feedback;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.feedback.FeedBackAdapter;
import com.velnenex.servicestewardsimple.adapter.feedback.MultipleItem;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.MultipleItemDao;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.feed_rv)
    RecyclerView feedRv;
    @BindView(R.id.feed_et_input)
    EditText feedEtInput;
    @BindView(R.id.feed_btn_send)
    Button feedBtnSend;

    private FeedBackAdapter feedBackAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced in onCreate by the list from getMultipleItems. That replacement is the instance
     * handed to the adapter, so onClick must append to this same object for notifyItemInserted to
     * match the data.
     */
    private List<MultipleItem> multipleItems = new ArrayList<>();

    private MultipleItemDao multipleItemDao;
    private Query<MultipleItem> query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        unbinder = ButterKnife.bind(this);

        //Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);

        // Built before the query results are added, so the greeting sits at index 0 and stored
        // messages follow in query order.
        multipleItems = getMultipleItems();

        //数据库查询消息列表
        multipleItemDao = DBManager.getDaoSession().getMultipleItemDao();
        // Built once and filtered by the current user's id, so ServiceApp.getCurrentUser() must
        // already be set when this screen opens.
        query = multipleItemDao.queryBuilder()
                .where(MultipleItemDao.Properties.UserId.eq(ServiceApp.getCurrentUser().getUserId()))
                .build();
        multipleItems.addAll(query.list());

        feedBackAdapter = new FeedBackAdapter(this, multipleItems);
        //初始化布局管理器
        linearLayoutManager = new LinearLayoutManager(this) {
            //禁止顶部刷新闪动效果
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedRv.setLayoutManager(linearLayoutManager);

        //禁止刷新闪动（item改变时）
        feedRv.setItemAnimator(null);
        feedRv.setLayoutAnimation(null);

        feedRv.setAdapter(feedBackAdapter);

        //键盘弹起时，底部数据自动刷新最后一条
        feedRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom than before means the view got shorter. For example, bottom
                // 1800 becoming 1100 when the keyboard appears triggers the scroll; growing back
                // does not.
                if (bottom < oldBottom) {
                    feedRv.smoothScrollToPosition(feedRv.getAdapter().getItemCount());
                }
            }
        });

        feedEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for Done marks that action as handled, so TextView skips its
                // default handling for it. Any other action returns false and keeps the default.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    /**
     * Returns a new list holding only the greeting, stamped with the current time. It uses the
     * three-argument constructor with 2, while sent items use the user id and 1.
     */
    public List<MultipleItem> getMultipleItems() {
        List<MultipleItem> multipleItems = new ArrayList<>();
        multipleItems.add(new MultipleItem(2,
                getString(R.string.feed_back_init), DateUtil.getTimeString()));

        return multipleItems;
    }

    @OnClick(R.id.feed_btn_send)
    public void onClick() {
        /* 先判空，然后清空 */
        String text = feedEtInput.getText().toString();
        // Only a truly empty string is rejected, with a toast, leaving the input and the list
        // unchanged. Whitespace-only text is not empty and is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(getString(R.string.feed_back_nonnull), false);
        } else {
            MultipleItem multipleItem = new MultipleItem(
                    ServiceApp.getCurrentUser().getUserId(),
                    1,
                    text,
                    DateUtil.getTimeString());

            //保存到数据库
            DBManager.getInstance().insert(multipleItem);
            // Appended after the database insert. With the greeting plus 3 stored messages the
            // list holds 4, so the new item lands at index 4 and size() - 1 on the next line is 4.
            multipleItems.add(multipleItem);
            //RecyclerView局部刷新
            feedBackAdapter.notifyItemInserted(multipleItems.size() - 1);
            //RecyclerView数据更新后移动到底部
            feedRv.scrollToPosition(feedRv.getAdapter().getItemCount() - 1);

            // Cleared only on the send path, so rejected empty input needs no reset.
            feedEtInput.setText("");
        }
    }
}
