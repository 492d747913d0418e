/*
 * Shows the current user's orders in state "1004" as a list with pull-to-refresh and load-more,
 * and opens a detail screen for a tapped row. onViewCreated wires the list and swipe layout, then
 * calls refreshOrderlist, which replaces the rows with the first 10. onLoadMore calls
 * loadMoreOrderlist, which appends the next 10. Both send a "Service.OrderList" request through
 * Retrofit and RxJava, parse the reply on the main thread, and share dataBeen, currentPage,
 * recordCount and paramInfos. Their subscriptions collect in one CompositeSubscription, which is
 * cleared when the view goes and ended when the fragment is destroyed.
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
import android.widget.LinearLayout;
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
 * Implements both swipe callbacks itself, so the swipe layout calls back into onRefresh and
 * onLoadMore of this fragment.
 */
public class FinishFragment extends BaseOrderFragment
        implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Order state sent with every list request from this fragment; both load methods receive it as
     * their orderstate argument.
     */
    private final static String ORDERSTATE = "1004";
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
    private OrderListAdapter adapter;
    /**
     * Rows shown in the list. The adapter is built on this list in onCreate, and each reply
     * changes it in place before the adapter is notified. The click handler also reads it by
     * position.
     */
    private List<OrderList.DataBean> dataBeen = new ArrayList<>();
    /**
     * Request parameters reused by both load methods. Each one clears the list, then adds userId,
     * orderState, currentPage and pageSize in that order before sending.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    /**
     * Holds the running requests. clear() in onDestroyView cancels them but keeps the container
     * usable for the next view. unsubscribe() in onDestroy ends it, and any subscription added
     * after that is cancelled at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private String userId;
    /**
     * Start row of the next load-more request, not a page number. A refresh sets it to 11, and
     * each successful load-more that leaves rows in the list adds 10.
     */
    private int currentPage = 1;
    /**
     * Total rows the server reports, taken from the latest successful reply; onLoadMore stops once
     * currentPage exceeds it. It starts at 0, so a load-more before any reply finds 1 > 0 and
     * loads nothing.
     */
    private int recordCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so the adapter and its rows outlive a destroyed and
        // re-created view.
        adapter = new OrderListAdapter(dataBeen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is created again, so the
        // bound widgets and the list's adapter and listeners carry over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finish, container, false);
        }
        // Binds the widget fields so tvNodata can be set below; onViewCreated binds again and
        // keeps that Unbinder.
        ButterKnife.bind(this, rootView);
        // When the current user's company is the text "null", the no-data texts are replaced with
        // a prompt to join a company first. With no current user, the layout's own texts stay.
        if (ServiceApp.getInstance().getCurrentUser() != null
                && ServiceApp.getInstance().getCurrentUser().getCompany().equals("null")) {
            tvNodata.setText("还没有加入任何公司");
            tvNodataIi.setText("请先加入公司");
        }
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // The kept root view's list already has its row listener when the view is created again.
        boolean listenerAdded = swipeTarget.getAdapter() != null;
        // The layout manager and adapter are set again on every view creation. Only the row click
        // listener is guarded, because adding it each time would stack one more listener per
        // re-creation.
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.setAdapter(adapter);


        swipeOrder.setOnRefreshListener(this);
        swipeOrder.setOnLoadMoreListener(this);

        if (!listenerAdded) {
            swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // If the row at the tapped position is null, the detail screen still opens,
                    // but without the TYPE, orderId or masterType extras.
                    if (null != dataBeen.get(position)) {
                        intent.putExtra("TYPE", "complete");
                        intent.putExtra("orderId", dataBeen.get(position).getWorkOrderId());
                        intent.putExtra("masterType", dataBeen.get(position).getMasterType());
                    }
                    startActivity(intent);
                }
            });
        }
        // Each new view restarts from the first page and replaces whatever rows the kept adapter
        // holds.
        refreshOrderlist(ORDERSTATE);
    }

    /**
     * Only forwards to the base class; a visibility change starts no load here.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onLoadMore() {
        // Example: with recordCount 25 and currentPage 11, a load-more fetches from row 11 and
        // moves currentPage to 21, and the next one moves it to 31. At 31 > 25 the toast reports
        // that there is no more data.
        if (currentPage > recordCount) {
            swipeOrder.setLoadingMore(false);
            ToastUtil.showToast("已经没有更多数据了!", false);
        } else {
            loadMoreOrderlist(ORDERSTATE);
        }
        // Runs after either branch, so the loading indicator stops as soon as the request is sent,
        // not when its reply arrives.
        swipeOrder.setLoadingMore(false);

    }

    /**
     * Requests 10 items from row currentPage, for the current user and the given state.
     */
    private void loadMoreOrderlist(String orderstate) {
        // userId is read again on each call, so a change of current user is picked up by the next
        // request.
        userId = ServiceApp.getInstance().getCurrentUser().getUserId();
        // The list is kept, so after a successful reply the page just fetched follows its rows.
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderState", orderstate));
        paramInfos.add(new ParamInfo("currentPage", String.valueOf(currentPage)));
        paramInfos.add(new ParamInfo("pageSize", "10"));

        // A null result is filtered out, so onNext is not called and the list stays as it was.
        subscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        return returnResult != null;
                    }
                })
                .map(new Func1<ReturnResult, String>() {
                    // This step runs on the main thread because of observeOn. It fills dataBeen and
                    // recordCount there, and the adapter is told of the change right after, in
                    // onNext.
                    @Override
                    public String call(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        String result = "";
                        // Only return code "1" counts as success. Any other code passes the server
                        // message on to onNext, which shows it.
                        if (returnResult.getReturnCode().equals("1")) {
                            result = "success";
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (null != orderList) {
                                // recordCount is updated even when the page has no rows, so the
                                // next onLoadMore check uses the newest total.
                                recordCount = orderList.getRecordCount();
                                if (null != orderList.getData() && !orderList.getData().isEmpty()) {
                                    dataBeen.addAll(orderList.getData());
                                }

                            }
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
                        // Network errors show a toast plus the no-data view; other errors show
                        // that the request failed.
                        if (e instanceof IOException) {
                            swipeOrder.setLoadingMore(false);
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                            commonNodata.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String returnResult) {
                        if (TextUtils.equals("success", returnResult)) {
                            // A success that leaves the list empty shows the no-data view instead
                            // of the list.
                            if (dataBeen.size() != 0) {
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                // Advances by the page size whenever the list holds rows, even if
                                // this reply added none.
                                currentPage += 10;
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                            } else {
                                commonNodata.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A failed code with an empty or null message shows no toast.
                            if (!TextUtils.isEmpty(returnResult)) {
                                ToastUtil.showToast(returnResult, false);
                            }
                        }

                    }
                }));
    }

    // 下拉刷新部分
    @Override
    public void onRefresh() {
        // The reload runs on a new thread after a 3-second pause. refreshOrderlist only builds and
        // subscribes the request on that thread; the request itself runs on the io scheduler and
        // the reply is handled on the main thread.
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
        // Called right after the thread starts, so the refresh indicator closes before the
        // 3-second wait ends and before any reply.
        swipeOrder.setRefreshing(false);
    }

    // 初始化load
    private void refreshOrderlist(String orderstate) {
        userId = ServiceApp.getInstance().getCurrentUser().getUserId();
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderState", orderstate));
        paramInfos.add(new ParamInfo("currentPage", "1"));
        paramInfos.add(new ParamInfo("pageSize", "10"));

        // Same pipeline as loadMoreOrderlist, except that a successful reply replaces the rows, and
        // a non-empty one sets currentPage to the row after this first page.
        subscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        return returnResult != null;
                    }
                })
                .map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        String result = "";
                        if (returnResult.getReturnCode().equals("1")) {
                            result = "success";
                            // Rows are cleared only for return code "1". A failed code or a null
                            // result keeps the old rows on screen.
                            dataBeen.clear();
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (null != orderList) {
                                recordCount = orderList.getRecordCount();
                                if (null != orderList.getData() && !orderList.getData().isEmpty()) {
                                    dataBeen.addAll(orderList.getData());
                                }

                            }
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
                            // Stops the load-more indicator even though this is a refresh, then
                            // shows the network toast and the no-data view.
                            swipeOrder.setLoadingMore(false);
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                            commonNodata.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String returnResult) {
                        if (TextUtils.equals("success", returnResult)) {
                            if (dataBeen.size() != 0) {
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                // The next load-more asks for the rows after this first page.
                                currentPage = 1 + 10;
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                            } else {
                                // The adapter is notified here too, because the rows were cleared
                                // even though none came back. Load-more needs no such call, since
                                // it never removes rows.
                                adapter.notifyDataSetChanged();
                                commonNodata.setVisibility(View.VISIBLE);
                            }
                        } else if (!TextUtils.isEmpty(returnResult)) {
                            ToastUtil.showToast(returnResult, false);
                        }
                    }
                }));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound; the next view's creation loads page 1 again.
        subscription.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the composite cancels any subscription added to it, so a request started
        // later, for example by a pending refresh thread, is dropped.
        subscription.unsubscribe();
    }

}
