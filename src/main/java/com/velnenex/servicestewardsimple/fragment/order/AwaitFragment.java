/*
 * Shows a pull-to-refresh, page-by-page list of orders in one fixed state, fetched for the current
 * user through the "Service.OrderList" request. onViewCreated attaches the adapter and listeners,
 * then loads the first page. Pull-down, a tap on the alert text and the first load go through
 * refreshOrderlist, which replaces the rows; pull-up goes through onLoadMore and
 * loadMoreOrderlist, which append them. Both requests share dataBeen, paramInfos, currentPage and
 * recordCount, and both apply their replies on the main thread. Refresh replies also post an RxBus
 * event saying whether there are orders, and onDestroy cancels the requests still pending.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.order.OrderDetailActivity;
import com.velnenex.servicestewardsimple.adapter.order.OrderListAdapter;
import com.velnenex.servicestewardsimple.base.BaseOrderFragment;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderList;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.HaveNoOrdersEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.HaveOrdersEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * describe: 待接单
 */

public class AwaitFragment extends BaseOrderFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.common_nodata)
    LinearLayout commonNodata;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipe_order)
    SwipeToLoadLayout swipeOrder;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_nodata_ii)
    TextView tvNodataIi;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.tv_order_alert)
    TextView tvOrderAlert;
    /**
     * Holds dataBeen from onCreate on, so notifyDataSetChanged redraws whatever the replies put
     * into that list.
     */
    private OrderListAdapter adapter;
    private List<OrderList.DataBean> dataBeen = new ArrayList<>();
    private List<ParamInfo> paramInfos = new ArrayList<>();
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Sent as the orderState parameter by both the refresh and the load-more request.
     */
    private static final String ORDERSTATE = "1002";
    /**
     * The first row sent by the load-more request (1, 11, 21... for pages of 10); the refresh request
     * always sends 1 instead.
     */
    private int currentPage = 1;
    /**
     * Set only by a refresh reply, from the order list's total; zero hides tvOrderAlert and posts
     * HaveNoOrdersEvent, anything else shows it and posts HaveOrdersEvent.
     */
    private int readOrders;
    private String userId;
    /**
     * Set from the server's record count by either reply and compared with currentPage in
     * onLoadMore to decide whether another page is requested.
     */
    private int recordCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is given dataBeen itself. The replies fill dataBeen on the main thread, then
        // call notifyDataSetChanged, so dataBeen must stay the list the adapter shows.
        adapter = new OrderListAdapter(dataBeen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once and kept, so a recreated view reuses the same layout and
        // list; ButterKnife still rebinds the fields on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_await, container, false);
        }
        ButterKnife.bind(this, rootView);
        //待接单没有工单时的提示
        if (ServiceApp.getInstance().getCurrentUser().getCompany().equals("null")) {
            tvNodata.setText("还没有加入任何公司");
            tvNodataIi.setText("请先加入公司");
        }
        // Tapping the alert text shows the refresh spinner and reloads the first page at once,
        // without the delay that pull-down adds.
        tvOrderAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeOrder.setRefreshing(true);
                refreshOrderlist(ORDERSTATE);

            }
        });
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The kept root view's list already has its row listener when the view is created again.
        boolean listenerAdded = swipeTarget.getAdapter() != null;
        swipeTarget.setAdapter(adapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeOrder.setOnRefreshListener(this);
        swipeOrder.setOnLoadMoreListener(this);
        //item的点击事件
        if (!listenerAdded) {
            swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    Intent intent = new Intent(ServiceApp.getInstance(), OrderDetailActivity.class);
                    // Position i indexes dataBeen directly, since the adapter shows that same
                    // list. When the row is null the detail screen still opens, only without the
                    // extras.
                    if (dataBeen.get(i) != null) {
                        intent.putExtra("TYPE", "tobeexecuted");
                        intent.putExtra("orderId", dataBeen.get(i).getWorkOrderId());
                        intent.putExtra("masterType", dataBeen.get(i).getMasterType());
                    }
                    startActivity(intent);
                }
            });
        }
        //开始就刷新
        refreshOrderlist(ORDERSTATE);
    }

    @Override
    public void onLoadMore() {
        // With 10 rows per page and a record count of 25, load-more runs at currentPage 1, 11 and
        // 21; the next value, 31, exceeds 25, so only the toast is shown.
        if (currentPage > recordCount) {
            swipeOrder.setLoadingMore(false);
            ToastUtil.showToast("已经没有更多数据了!", false);
        } else {
            loadMoreOrderlist(ORDERSTATE);
        }
        // The loading indicator is turned off as soon as the request is started; the reply later
        // updates the rows on its own.
        swipeOrder.setLoadingMore(false);

    }

    /**
     * 上拉加载更多接口
     *
     * @param orderstate 状态码
     */
    private void loadMoreOrderlist(String orderstate) {
        // The user id is read again on each call, so a request always goes out for the user
        // current at that moment.
        userId = ServiceApp.getCurrentUser().getUserId();
        // dataBeen is kept: the page this response returns is added after the rows shown.
        // paramInfos is shared by both request methods and is rebuilt on every call.
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderState", orderstate));
        paramInfos.add(new ParamInfo("currentPage", String.valueOf(currentPage)));
        paramInfos.add(new ParamInfo("pageSize", "10"));
        // HttpUtil.setParam turns the method name and paramInfos into the request. The call runs
        // on an IO thread and is added to subscription so that onDestroy can cancel it.
        subscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // A null reply is dropped here, so neither map nor onNext runs for it and
                        // the list stays as it was.
                        return returnResult != null;
                    }
                }).map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        // This map runs on the main thread because of observeOn, so recordCount
                        // and dataBeen change where the list reads them.
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        String result = "";
                        // Return code "1" counts as success. If parsing yields null, the result is
                        // still "success" and the list stays as it was.
                        if (returnResult.getReturnCode().equals("1")) {
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (orderList != null) {
                                recordCount = orderList.getRecordCount();
                                List<OrderList.DataBean> data = orderList.getData();
                                if (data != null && !data.isEmpty()) {
                                    dataBeen.addAll(data);
                                }
                            }
                            result = "success";
                        } else {
                            // Any code other than "1" passes the server message on; onNext shows
                            // it as a toast unless it is empty.
                            result = returnResult.getReturnMsg();
                        }
                        return result;
                    }
                }).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An IOException also shows the no-data view; other errors only the toast.
                        if (e instanceof IOException) {
                            swipeOrder.setLoadingMore(false);
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                            commonNodata.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String aString) {
                        // After a load-more, dataBeen still holds the earlier rows, so the size
                        // check is true even when the new page added nothing; the no-data view
                        // appears only when no rows are held at all.
                        if (TextUtils.equals("success", aString)) {
                            if (dataBeen.size() != 0) {
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                // The step of 10 matches the pageSize sent above, e.g. 11 becomes
                                // 21 after the second page.
                                currentPage = currentPage + 10;
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                            } else {
                                commonNodata.setVisibility(View.VISIBLE);
                            }
                        } else if (!TextUtils.isEmpty(aString)) {
                            ToastUtil.showToast(aString, false);
                        }
                    }
                }));

    }

    /**
     * 下拉刷新 延迟3秒后重新加载数据
     */
    @Override
    public void onRefresh() {
        // The reload runs on a new thread that waits 3000 ms first; the request itself still
        // delivers its reply on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    refreshOrderlist(ORDERSTATE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // The refresh indicator is cleared right away, before the delayed reload has started.
        swipeOrder.setRefreshing(false);
    }

    /**
     * 下拉刷新接口
     *
     * @param orderstate 状态码
     */
    private void refreshOrderlist(String orderstate) {
        // Always asks for the first page, whatever currentPage holds, and rebuilds the shared
        // paramInfos.
        userId = ServiceApp.getCurrentUser().getUserId();
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderState", orderstate));
        paramInfos.add(new ParamInfo("currentPage", "1"));
        paramInfos.add(new ParamInfo("pageSize", "10"));
        subscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        return returnResult != null;
                    }
                }).map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        String result = "";
                        // The rows are cleared only on code "1"; a failure code or a null reply
                        // leaves the old rows in place.
                        if (returnResult.getReturnCode().equals("1")) {
                            // The first page replaces the rows shown.
                            dataBeen.clear();
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (orderList != null) {
                                recordCount = orderList.getRecordCount();
                                // Only this request reads the total, so readOrders keeps its last
                                // refresh value while load-more replies arrive.
                                readOrders = orderList.getTotal();
                                List<OrderList.DataBean> data = orderList.getData();
                                if (data != null && !data.isEmpty()) {
                                    dataBeen.addAll(data);
                                }
                            }
                            result = "success";
                        } else {
                            result = returnResult.getReturnMsg();
                        }
                        return result;
                    }
                }).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof IOException) {
                            swipeOrder.setLoadingMore(false);
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                            commonNodata.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String aString) {
                        // Both branches set tvOrderAlert and post the RxBus event from readOrders;
                        // they differ in resetting currentPage and in showing the no-data view.
                        if (TextUtils.equals("success", aString)) {
                            if (dataBeen.size() != 0) {
                                //显示提示订单的
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                // The next load-more asks for the rows after this first page.
                                currentPage = 1 + 10;
                                // Other screens can listen on RxBus for these two events to learn
                                // whether orders are waiting.
                                if (readOrders == 0) {
                                    tvOrderAlert.setVisibility(View.GONE);
                                    RxBus.getInstance().send(new HaveNoOrdersEvent());
                                } else {
                                    tvOrderAlert.setVisibility(View.VISIBLE);
                                    RxBus.getInstance().send(new HaveOrdersEvent());
                                }
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                            } else {
                                // When no rows came back, currentPage keeps its old value; only a
                                // non-empty first page resets it.
                                if (readOrders == 0) {
                                    tvOrderAlert.setVisibility(View.GONE);
                                    RxBus.getInstance().send(new HaveNoOrdersEvent());
                                } else {
                                    tvOrderAlert.setVisibility(View.VISIBLE);
                                    RxBus.getInstance().send(new HaveOrdersEvent());
                                }
                                // Redraws the list after the clear above, so rows from before the
                                // refresh disappear even when the new page is empty.
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                                commonNodata.setVisibility(View.VISIBLE);

                            }
                        } else if (!TextUtils.isEmpty(aString)) {
                            ToastUtil.showToast(aString, false);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies still on their way would reach a fragment that is gone.
        subscription.unsubscribe();
    }
}
