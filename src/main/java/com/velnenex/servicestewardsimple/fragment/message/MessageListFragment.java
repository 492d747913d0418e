/*
 * Shows the current user's messages in a pull-to-refresh list that is first filled from the local
 * greenDAO table and then topped up from the server. onCreate loads the stored rows into the one
 * list the adapter wraps. onViewCreated wires the toolbar, the RecyclerView and the refresh
 * layout, and turns on the refresh indicator. getMessageList fetches new messages, saves them and
 * puts them at the head of that list, then refreshes the adapter. A tap marks a message read and
 * opens its detail over this fragment, a long press offers deletion in a popup, and a DeleteEvent
 * on the RxBus removes a message from both the list and the table.
 */
package com.velnenex.servicestewardsimple.fragment.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.message.MessageListActivity;
import com.velnenex.servicestewardsimple.adapter.message.MessageListAdapter;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.decoration.GridItemDecoration;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.message.Message;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.MessageDao;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.DeleteEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the host activity's back-press listener, so a back press here closes the whole activity
 * rather than popping a fragment.
 */
public class MessageListFragment extends BaseFragment implements MessageListActivity.OnBackPressedListener, OnRefreshListener, OnLoadMoreListener {
    public static final String TAG = MessageListFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.message_rl_refresh)
    SwipeToLoadLayout messageRlRefresh;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    private MessageListAdapter messageListAdapter;
    /**
     * The same list instance is handed to the adapter, so every change must be followed by a
     * notifyDataSetChanged call on the main thread. It is kept newest first, and fetched batches
     * are inserted at index 0.
     */
    private List<Message> messages = new ArrayList<>();
    private MessageDao messageDao;
    /**
     * Built once in onCreate and used only there for the initial load.
     */
    private Query<Message> query;
    /**
     * Holds the bus subscription and every network request. It is cleared in onDestroy, not
     * onDestroyView, so bus events still reach the list while the view is gone.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Reused by each refresh and emptied at its start.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    /**
     * Refers to the most recently created popup. It is dismissed and dropped in onDestroyView.
     */
    private PopupWindow popupWindow;


    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static MessageListFragment newInstance() {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every bus event reaches this callback, and only DeleteEvent is acted on. The entry that
        // List.remove matches is dropped, and the table row is deleted by its msg_id key.
        mSubscription.add(RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DeleteEvent) {
                    DeleteEvent deleteEvent = (DeleteEvent) o;
                    Message passMessage = deleteEvent.getMessage();
                    messages.remove(passMessage);
                    messageDao.deleteByKey(passMessage.getMsg_id());
                    messageListAdapter.notifyDataSetChanged();
                }
            }
        }));
        // Set up before any view exists, so the adapter is created below with the stored messages
        // already in the list.
        messageDao = DBManager.getDaoSession().getMessageDao();
        String currentUserId = ServiceApp.getCurrentUser().getUserId();
        // Filters on the current user as receiver and sorts by create time, descending. For
        // example, a message created at 10:00 comes before one created at 09:00.
        query = messageDao.queryBuilder().where(MessageDao.Properties.Receiver.eq(currentUserId)).orderDesc(MessageDao.Properties.Createtime).build();
        List<Message> messageInDb = query.list();
        // An empty result leaves the list empty, and the adapter starts with no rows.
        if (messageInDb != null && !messageInDb.isEmpty()) {
            messages.addAll(messageInDb);
        }
        messageListAdapter = new MessageListAdapter(messages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        // ButterKnife fills toolbar, messageRlRefresh and swipeTarget from this view, and they can
        // be used only after this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar becomes the activity's support action bar, so the home arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        //关闭默认标题
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        //加入返回箭头
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        //导入toolbar菜单栏
        setHasOptionsMenu(true);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.addItemDecoration(new GridItemDecoration(getContext(), R.drawable.recycleview_divider_item));
        swipeTarget.setAdapter(messageListAdapter);
        messageRlRefresh.setOnRefreshListener(this);
        // Load-more is off, and onLoadMore is empty; only pull-to-refresh fetches data.
        messageRlRefresh.setLoadMoreEnabled(false);
        // The position i is used directly as an index into messages, so adapter positions and list
        // indices must match.
        swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //隐藏未读小圆点
                if (view.findViewById(R.id.message_list_iv_unread) != null) {
                    view.findViewById(R.id.message_list_iv_unread).setVisibility(View.INVISIBLE);
                }
                // The read state is stored as the string "true", not as a boolean.
                if (!TextUtils.equals(messages.get(i).getIsRead(), "true")) {
                    messages.get(i).setIsRead("true");
                }
                //本地存储消息已读状态
                messageDao.update(messages.get(i));
                // The detail is added over the content and this fragment is only hidden, so its
                // view and list stay alive. Popping the back stack shows the list again.
                MessageDetailFragment messageDetailFragment = MessageDetailFragment.newInstance(messages.get(i));
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, messageDetailFragment).hide(MessageListFragment.this)
                        .addToBackStack(MessageDetailFragment.TAG)
                        .commit();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                showPopupWindow(position);
            }
        });
        // When scrolling stops and the list cannot move further down (direction 1), the layout is
        // put into its loading-more state.
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 是否还能继续向下滚动
                    boolean canScrollDown = ViewCompat.canScrollVertically(recyclerView, 1);
                    if (!canScrollDown) {
                        // 已到底部，触发加载更多
                        messageRlRefresh.setLoadingMore(true);
                    }
                }
            }
        });
        // Shows the refresh indicator as the screen opens. It is switched off in onNext or onError
        // of getMessageList.
        messageRlRefresh.setRefreshing(true);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to swipeTarget, which is going away, so it is dismissed here. Its
        // dismiss listener also restores the window alpha.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the bus listener and any request still running, but leaves the
        // composite usable.
        mSubscription.clear();
    }

    /**
     * No menu is inflated, so the toolbar shows only the home arrow.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int itemId = item.getItemId();
        // The home arrow finishes the activity instead of popping back to a previous fragment.
        if (itemId == android.R.id.home) {
            getActivity().finish();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onBackPressed() {
        // getActivity is null once the fragment is detached, so nothing is done then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Each pull-to-refresh starts one request, and the request itself turns the indicator off.
     */
    @Override
    public void onRefresh() {
        getMessageList();
    }

    /**
     * Sends userId and yTime, the user's stored refresh time, to Service.MessageList.
     */
    private void getMessageList() {
        // Clearing first stops parameters from piling up across refreshes.
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("yTime", ServiceApp.getCurrentUser().getRefreshTime()));
        mSubscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(),
                "Service.MessageList", paramInfos)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(new Func1<ReturnResult, Boolean>() {
            @Override
            public Boolean call(ReturnResult returnResult) {
                // A null result is dropped here, so neither onNext nor the indicator reset in it
                // runs for that response.
                return returnResult != null;
            }
        }).map(new Func1<ReturnResult, String>() {
            @Override
            public String call(ReturnResult returnResult) {
                String resultMsg = null;
                // This map runs on the main thread, as onNext does, so the list the adapter reads
                // changes only there; the request itself runs on the io scheduler.
                if (returnResult.getReturnCode().equals("1")) {
                    // Return code "1" counts as success, and the user's refresh time is then set
                    // to now and saved to memory and the database before the messages are parsed.
                    User user = ServiceApp.getCurrentUser();
                    //刷新刷新时间
                    user.setRefreshTime(DateUtil.getDetailTimeString());
                    ServiceApp.setCurrentUser(user);
                    DBManager.update(user);

                    // returnValue is parsed by Gson as a JSON array of Message objects.
                    List<Message> messageList = new Gson().fromJson(returnResult.getReturnValue(), new TypeToken<List<Message>>() {
                    }.getType());
                    if (messageList != null && !messageList.isEmpty()) {
                        // The whole batch is written to the table in a single transaction.
                        messageDao.insertInTx(messageList);
                        // For example, with 5 stored messages and 2 fetched, the 2 take indices 0
                        // and 1 in the order received, and the stored 5 follow.
                        messages.addAll(0, messageList);
                        resultMsg = "success";
                    } else {
                        resultMsg = "none";
                    }
                } else {
                    resultMsg = returnResult.getReturnMsg();
                }
                // The string tells onNext what to do: "success" redraws the list, "none" does
                // nothing, and anything else is the server's message and is shown as a toast.
                return resultMsg;
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The indicator is stopped first. An IOException is shown as the no-network text,
                // and any other error as a generic failure toast.
                messageRlRefresh.setRefreshing(false);
                if (e instanceof IOException) {
                    //网络异常
                    ToastUtil.showToast(getString(R.string.network_no_network), false);
                } else {
                    ToastUtil.showToast("请求失败", true);
                }
            }

            @Override
            public void onNext(String returnResult) {
                // Covers only the results mapped above. The indicator is turned off after
                // whichever case ran.
                if (TextUtils.equals("success", returnResult)) {
                    messageListAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals("none", returnResult)) {
                    ToastUtil.showToast(returnResult, false);
                }
                messageRlRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * A new popup is built on each long press and replaces the reference in popupWindow.
     */
    private void showPopupWindow(final int position) {
        // The message is read from the list when the long press happens.
        final Message message = messages.get(position);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_itm, null);
        Button delete = (Button) view.findViewById(R.id.message_delete);
        // If the inflated layout has no delete button, the popup still opens but offers no action.
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is fixed at long-press time, so a refresh meanwhile cannot shift
                    // it. The row is deleted from the database before the list entry is removed.
                    messageDao.delete(message);
                    messages.remove(message);
                    messageListAdapter.notifyDataSetChanged();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // 设置PopupWindow显示的内容
        popupWindow.setContentView(view);
        // 设置PopupWindow的背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(false);
        // 设置PopupWindow是否能获得焦点
        popupWindow.setFocusable(true);

        // Dims the whole activity window to half alpha while the popup is shown. The dismiss
        // listener sets it back to 1.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Shown centered over the window, using the list only as its anchor.
        popupWindow.showAtLocation(swipeTarget, Gravity.CENTER, 0, 0);
    }


    /**
     * 设置背景透明度
     */

    private void setWindowAlpha(@FloatRange(from = 0f, to = 1f) float alpha) {
        // Alpha is a window attribute, so it changes the whole activity window. It is skipped when
        // the fragment is detached.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
        }
    }
}
