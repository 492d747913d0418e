/*
 * Shows one user's orders of a single state as a paged list with pull-to-refresh and load-more,
 * and opens an order's detail screen when a row is tapped. Becoming visible or a pull calls
 * refreshOrderlist, which replaces dataBeen with the first page, while load-more calls
 * loadMoreOrderlist, which appends the next page. Both build their request in the shared
 * paramInfos, send it on an IO thread and handle the reply on the main thread. Both then update
 * dataBeen, recordCount and currentPage, which onLoadMore compares before asking for more. Every
 * request subscription goes into one CompositeSubscription that onDestroy releases.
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
 * 待执行
 */

public class ProcessFragment extends BaseOrderFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Order state sent with every list request from this fragment; both loaders receive it as
     * their orderstate argument.
     */
    private static final String ORDERSTATE = "1003";

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_nodata_ii)
    TextView tvNodataIi;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipe_order)
    SwipeToLoadLayout swipeOrder;
    @BindView(R.id.common_nodata)
    LinearLayout commonNodata;

    /**
     * Created once in onCreate around dataBeen, so the adapter always renders that same list
     * object; the loaders change the list in place and then call notifyDataSetChanged.
     */
    private OrderListAdapter adapter;
    /**
     * Rows shown by the adapter and read by position in the row click handler; refresh clears it
     * and load-more appends to it.
     */
    private List<OrderList.DataBean> dataBeen = new ArrayList<>();
    /**
     * Reused by every request: each loader clears it before adding its four parameters, so values
     * from the previous call never carry into the next one.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    private CompositeSubscription subscription = new CompositeSubscription();
    private String userId;
    /**
     * Row offset sent by load-more; it starts at 1 and moves forward by 10 after each successful
     * page that leaves rows in the list.
     */
    private int currentPage = 1;
    /**
     * Total from the latest successful reply; while it is still 0, onLoadMore sees 1 > 0 and
     * reports that there is no more data.
     */
    private int recordCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the adapter and its list live as long as
        // the fragment instance, not just one view.
        adapter = new OrderListAdapter(dataBeen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and handed back when the view is created again, so
        // the list keeps its adapter and listeners; ButterKnife still rebinds the fields each
        // time.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_process, container, false);
        }
        ButterKnife.bind(this, rootView);
        // When the user's company is the literal text "null", the empty-state labels tell the user
        // to join a company first.
        if (ServiceApp.getInstance().getCurrentUser().getCompany().equals("null")) {
            tvNodata.setText("还没有加入任何公司");
            tvNodataIi.setText("请先加入公司");
        }
        return rootView;
    }

    /**
     * Each time the fragment becomes visible, the spinner is shown and the first page is reloaded;
     * when hidden, only the spinner is stopped and a request already sent still delivers its
     * reply.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            swipeOrder.setRefreshing(true);
            refreshOrderlist(ORDERSTATE);
        } else {
            swipeOrder.setRefreshing(false);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The kept root view's list already has its row listener when the view is created again.
        boolean listenerAdded = swipeTarget.getAdapter() != null;
        // Layout manager, adapter and swipe listeners are set again on every view creation because
        // these setters replace the old value, while addOnItemTouchListener adds to a list and is
        // therefore guarded.
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.setAdapter(adapter);
        swipeOrder.setOnRefreshListener(this);
        swipeOrder.setOnLoadMoreListener(this);
        if (!listenerAdded) {
            swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The detail screen always opens; its extras are filled only when the row at
                    // that position is non-null.
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    if (dataBeen.get(position) != null) {
                        intent.putExtra("TYPE","execution");
                        intent.putExtra("orderId", dataBeen.get(position).getWorkOrderId());
                       intent.putExtra("masterType", dataBeen.get(position).getMasterType());
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The spinner is stopped right after a request is started, not when its reply arrives. For
     * example, after a refresh with recordCount 25, currentPage 11 loads, then 21, and at 31 the
     * toast reports that there is no more data.
     */
    @Override
    public void onLoadMore() {
        // More pages are requested only while currentPage, the next row, is within the recordCount
        // from the last response.
        if (currentPage > recordCount) {
            swipeOrder.setLoadingMore(false);
            ToastUtil.showToast("已经没有更多数据了!", false);
        } else {
            loadMoreOrderlist(ORDERSTATE);
        }
        swipeOrder.setLoadingMore(false);
    }

    /**
     * Requests one page of 10 from row currentPage and adds it after the rows in dataBeen.
     */
    private void loadMoreOrderlist(String orderstate) {
        // The user id is read again for each request, so a change of current user applies to the
        // next one.
        userId = ServiceApp.getInstance().getCurrentUser().getUserId();
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderState", orderstate));
        paramInfos.add(new ParamInfo("currentPage", String.valueOf(currentPage)));
        paramInfos.add(new ParamInfo("pageSize", "10"));
        // The call is sent on an IO thread and everything after observeOn runs on the main thread,
        // so the map and the subscriber can touch dataBeen and the views directly.
        subscription.add(NetWorkRetrofit.createServiceApi().createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // A null reply is dropped here, so neither the map nor onNext runs for it.
                        return returnResult != null;
                    }
                }).map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnValue());
                        LogUtil.e("=====VALIDATEIDENTITY====", returnResult.getReturnCode());
                        String msg;
                        // Return code "1" marks success; the map reduces the reply to "success" or
                        // the server's message, so onNext only compares strings.
                        if (returnResult.getReturnCode().equals("1")) {
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (orderList != null) {
                                // recordCount is updated even when the page brings no rows, so
                                // onLoadMore always compares against the latest total.
                                recordCount = orderList.getRecordCount();
                                if (orderList.getData() != null && !orderList.getData().isEmpty()) {
                                    dataBeen.addAll(orderList.getData());
                                }
                            }
                            msg = "success";
                        } else {
                            msg = returnResult.getReturnMsg();
                        }
                        return msg;
                    }
                }).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only IOException shows the no-network toast and empty view; other errors
                        // show that the request failed.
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
                            // A success that leaves the list empty shows the empty view instead
                            // of the list.
                            if (dataBeen.size() != 0) {
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                // Adds 10 after each page while the list has rows, e.g. 1 becomes
                                // 11, and onLoadMore compares this value against recordCount.
                                currentPage += 10;
                                adapter.notifyDataSetChanged();
                                swipeOrder.setLoadingMore(false);
                            } else {
                                commonNodata.setVisibility(View.VISIBLE);
                            }
                        } else if (!TextUtils.isEmpty(returnResult)) {
                            // Any other non-empty message from the server is shown as it is; an
                            // empty or null message is ignored.
                            ToastUtil.showToast(returnResult, false);
                        }
                    }
                }));


    }

    @Override
    public void onRefresh() {
        // The reload runs on a new thread after a 3-second pause, while the spinner is stopped at
        // once below, so the list only changes when that delayed reply arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    refreshOrderlist(ORDERSTATE);
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the reload and only prints the stack trace.
                    e.printStackTrace();
                }
            }
        }).start();
        swipeOrder.setRefreshing(false);
    }


    /**
     * Always asks for page 1 with a page size of 10; a successful reply replaces whatever dataBeen held.
     */
    private void refreshOrderlist(String orderstate) {
        userId = ServiceApp.getInstance().getCurrentUser().getUserId();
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
                        String msg;
                        if (returnResult.getReturnCode().equals("1")) {
                            // Clearing before parsing means that a successful reply with no rows,
                            // or one that does not parse, leaves the list empty, and onNext then
                            // shows the empty view.
                            dataBeen.clear();
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (orderList != null) {
                                recordCount = orderList.getRecordCount();
                                if (orderList.getData() != null && !orderList.getData().isEmpty()) {
                                    dataBeen.addAll(orderList.getData());
                                }
                            }
                            msg = "success";
                        } else {
                            msg = returnResult.getReturnMsg();
                        }
                        return msg;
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
                                // The adapter is also notified when the list is now empty, so rows
                                // removed by the clear above disappear from the screen.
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
    public void onDestroy() {
        super.onDestroy();
        // Replies still on their way would reach a fragment that is gone.
        subscription.unsubscribe();
    }
}
