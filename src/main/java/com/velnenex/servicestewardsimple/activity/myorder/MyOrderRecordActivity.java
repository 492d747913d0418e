/*
 * Shows a paged list of the current user's work-order records, fetching ten per request and
 * appending them when the user pulls up. The OrderSum extra supplies both the heading text and the
 * yTime request parameter. getOrderList builds the request, parses the reply on the main thread
 * into the shared datas list shown by the adapter, and advances currentItem. onLoadMore stops
 * fetching once currentItem reaches recordCount. getItemHeight switches load-more off when the
 * rows fit on one screen.
 */
package com.velnenex.servicestewardsimple.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.myorder.MyOrderListAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.OrderSum;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderList;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.DisplayUtil;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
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
 * Function: 工单记录
 */
public class MyOrderRecordActivity extends BaseActivity implements OnLoadMoreListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.myorder_tv_sum)
    TextView myorderTvSum;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    /**
     * Backed directly by datas, so new pages appear by appending to datas and then calling
     * notifyDataSetChanged.
     */
    private MyOrderListAdapter orderAdapter;
    private OrderSum orderSum;
    /**
     * Holds every page received so far; nothing here clears it, so rows only ever grow.
     */
    private List<OrderList.DataBean> datas = new ArrayList<>();
    /**
     * Reused for every request; getOrderList clears it first so parameters from an earlier call
     * don't pile up.
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();
    /**
     * Sent as currentPage; starts at 1, grows by 10 after each successful response, and is
     * compared with recordCount to decide whether more can be loaded.
     */
    private int currentItem = 1;
    /**
     * Collects in-flight requests so onDestroy can unsubscribe them before their callbacks touch
     * the views of a finished activity.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Total reported by the server on each successful parse; stays 0 until the first one.
     */
    private int recordCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);

        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent; getOrderList later reads getMtime from it.
            orderSum = (OrderSum) intent.getSerializableExtra("OrderSum");
            if (orderSum != null) {
                // Fills the heading with the period and total carried by the extra.
                myorderTvSum.setText(getString(R.string.myorder_record_tv_sum_year, orderSum.getStime(), orderSum.getTotal()));
            }
        }

        orderAdapter = new MyOrderListAdapter(datas);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(orderAdapter);
        // Opens the detail screen for the tapped row; if that row is null the intent still starts,
        // just without an orderId extra.
        swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(MyOrderRecordActivity.this, MyOrderDetailActivity.class);
                if (datas.get(i) != null) {
                    intent.putExtra("orderId", datas.get(i).getWorkOrderId());
                }
                startActivity(intent);
            }
        });
        // A pull-up calls onLoadMore, which decides whether another page is fetched.
        swipeToLoad.setOnLoadMoreListener(this);

        // Loads the first page while currentItem is still 1.
        getOrderList();
    }

    private void getOrderList() {
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("orderState", "1005"));
        paramInfos.add(new ParamInfo("currentPage", String.valueOf(currentItem)));
        paramInfos.add(new ParamInfo("yTime", orderSum.getMtime()));
        paramInfos.add(new ParamInfo("pageSize", "10"));

        // The call runs on the io scheduler, but observeOn comes before filter and map, so parsing
        // and the datas update run on the main thread together with the adapter.
        subscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderList", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // Null results are dropped, so neither onNext nor its spinner reset runs
                        // for them.
                        return returnResult != null;
                    }
                }).map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        String result;
                        // Return code "1" counts as success; any other code passes the server
                        // message to onNext, which shows it as a toast.
                        if (returnResult.getReturnCode().equals("1")) {
                            OrderList orderList = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderList.class);
                            if (orderList != null) {
                                // recordCount is refreshed even when the page holds no rows.
                                recordCount = orderList.getRecordCount();
                                if (orderList.getData() != null && !orderList.getData().isEmpty()) {
                                    datas.addAll(orderList.getData());
                                }
                            }
                            // Success is reported even when the body fails to parse, so
                            // currentItem still advances in onNext.
                            result = "success";
                        } else {
                            result = returnResult.getReturnMsg();
                        }
                        return result;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure resets the load-more spinner and shows a toast.
                        swipeToLoad.setLoadingMore(false);
                        if (e instanceof IOException) {
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String returnResult) {
                        if (TextUtils.equals("success", returnResult)) {
                            // Example: with recordCount 25, loads run at currentItem 1, 11 and 21,
                            // leaving 31, after which onLoadMore stops fetching.
                            currentItem = currentItem + 10;
                            orderAdapter.notifyDataSetChanged();
                            // Re-checks whether the longer list now fills the screen, which may
                            // switch load-more off.
                            getItemHeight();
                            swipeToLoad.setLoadingMore(false);
                        } else {
                            swipeToLoad.setLoadingMore(false);
                            ToastUtil.showToast(returnResult, false);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks don't run after the activity is gone.
        subscription.clear();
    }

    @Override
    public void onLoadMore() {
        // Once currentItem reaches recordCount, load-more is switched off for this screen and a
        // no-more-data toast is shown; otherwise the next page is requested.
        if (currentItem >= recordCount) {
            swipeToLoad.setLoadingMore(false);
            swipeToLoad.setLoadMoreEnabled(false);
            ToastUtil.showToast(getString(R.string.common_yet_nodata), false);
        } else {
            getOrderList();
        }
    }

    /**
     * 当item没超出一屏时，禁用了上拉加载 Function:
     */
    private void getItemHeight() {
        // Posted so it runs after the RecyclerView has laid out the new rows and its first child
        // has a measured height.
        swipeTarget.post(new Runnable() {
            @Override
            public void run() {
                int totalHeight = 0;
                int perHeight = 0;
                // Only the first child is measured and every row is assumed to share its height;
                // with no child the height stays 0.
                View item = swipeTarget.getChildAt(0);
                if (item != null) {
                    perHeight = item.getHeight();
                }
                // Multiplies that row height by the adapter's item count; for example 8 rows of
                // 150 px give 1200, below a 1920 px screen, so load-more is disabled.
                int lenth = swipeTarget.getAdapter().getItemCount();
                for (int i = 0; i < lenth; i++) {
                    totalHeight += perHeight;
                }
                // Load-more is only ever switched off here, never back on.
                if (totalHeight < DisplayUtil.getScreenH(MyOrderRecordActivity.this)) {
                    swipeToLoad.setLoadMoreEnabled(false);
                }
            }

        });
    }
}
