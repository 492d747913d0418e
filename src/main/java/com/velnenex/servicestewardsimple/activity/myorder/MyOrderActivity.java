/*
 * Shows the signed-in user's order counts per month for one year. onCreate sets up the list, a
 * year picker and a subscription container, then requests the current year; choosing a year
 * updates the title and repeats the request. getMyOrderRecord clears the shown data and sends
 * "Service.MyOrder" with the user id and year. It turns the reply into twelve month rows through
 * assembleOrderSum and a yearly total in sum, then shows either the list or the no-data view.
 * Tapping a month with orders opens its record screen, and the menu icon opens a centered tip
 * dialog.
 */
package com.velnenex.servicestewardsimple.activity.myorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.myorder.MyOrderAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.MyOrderSum;
import com.velnenex.servicestewardsimple.entity.OrderSum;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.DisplayUtil;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyOrderActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.myorder_rv_list)
    RecyclerView myorderRvList;
    @BindView(R.id.myorder_tv_sum)
    TextView myorderTvSum;
    @BindView(R.id.common_nodata)
    LinearLayout commonNodata;
    private CompositeSubscription compositeSubscription;
    private MyOrderAdapter myOrderAdapter;
    /**
     * The year string sent as "yTime" and shown in the sum text. It starts as the current year and
     * changes on each picker selection.
     */
    private String year;
    private List<ParamInfo> paramInfos = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so clearing or filling it changes what the
     * adapter shows after a notify.
     */
    private List<OrderSum> orders = new ArrayList<>();
    /**
     * The yearly total from the last successful reply. A value of 0 selects the no-data view.
     */
    private int sum = 0;

    private TimePickerView timePickerView;
    private static final int STARTYEAR = 1900;
    /**
     * Month labels in display order, December first. assembleOrderSum builds one row per entry, at
     * the same index.
     */
    private static final String[] months = {"12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);


        year = DateUtil.date2Str(new Date(), DateUtil.FORMAT_NONE);
        toolbarTitle.setText(DateUtil.date2Str(new Date(), DateUtil.FORMAT_YEAR));

        myorderRvList.setLayoutManager(new LinearLayoutManager(this));
        myOrderAdapter = new MyOrderAdapter(orders, this);
        myorderRvList.setAdapter(myOrderAdapter);
        myorderRvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A month with a zero total has nothing to show, so the tap is ignored. The
                // OrderSum is sent as an intent extra, which the Intent API accepts only for
                // Serializable or Parcelable objects.
                if (null != orders.get(i) && orders.get(i).getTotal() != 0) {
                    Intent intent = new Intent(MyOrderActivity.this, MyOrderRecordActivity.class);
                    intent.putExtra("OrderSum", orders.get(i));
                    startActivity(intent);
                }
            }
        });

        // The range set below runs from 1900 to the current year. parseInt throws
        // NumberFormatException unless the FORMAT_NONE output is a plain integer.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR);
        //控制时间范围
        timePickerView.setRange(STARTYEAR, Integer.parseInt(DateUtil.date2Str(new Date(),DateUtil.FORMAT_NONE)));
        timePickerView.setTitle(getString(R.string.common_year));
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        // With cancelling turned off, onBackPressed closes the picker itself while it is showing.
        timePickerView.setCancelable(false);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                toolbarTitle.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YEAR));
                year = DateUtil.date2Str(date,DateUtil.FORMAT_NONE);
                getMyOrderRecord();
            }
        });

        // Must exist before the first request, because getMyOrderRecord adds its subscription
        // here. onDestroy clears it so pending replies are dropped.
        compositeSubscription = new CompositeSubscription();

        getMyOrderRecord();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tip, menu);
        menu.findItem(R.id.tip_menu).setIcon(R.drawable.myorder_tips);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        // The tip item opens the dialog and consumes the event. Every other item, including the
        // home-up arrow, goes to the base handling.
        if (item.getItemId() == R.id.tip_menu) {
            showDialog();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @OnClick(R.id.toolbar_title)
    public void onClick() {
        timePickerView.show();
    }

    @Override
    public void onBackPressed() {
        if (timePickerView.isShowing()) {
            timePickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    /**
     * 获取我的订单统计
     */
    private void getMyOrderRecord() {
        // Clears the rows and the total before the request, so the old year's data is not shown
        // while the new year loads. The notify keeps the adapter in step with the now empty list.
        orders.clear();
        myOrderAdapter.notifyDataSetChanged();
        sum = 0;
        paramInfos.clear();
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("yTime", year));

        // observeOn comes before filter and map, so those steps also run on the main thread. map
        // therefore fills orders and sum on the same thread that reads them in onNext.
        compositeSubscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.MyOrder", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // A null reply is dropped, so onNext is never called with it.
                        return null != returnResult;
                    }
                })
                .map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        String result;
                        // On code "1" the value is parsed into MyOrderSum. A null parse result or
                        // a null list leaves orders empty but still reports "success". Any other
                        // code passes the server message on.
                        if (returnResult.getReturnCode().equals("1")) {
                            MyOrderSum myOrderSum = GsonParseUtil.getJson(returnResult.getReturnValue(), MyOrderSum.class);

                            if (null != myOrderSum) {
                                sum = myOrderSum.getSum();
                                if (null != myOrderSum.getList()) {
                                    assembleOrderSum(myOrderSum.getList());
                                }
                            }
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
                        // An IOException is reported as no network. Any other error gets the
                        // generic failure toast.
                        if (e instanceof IOException) {
                            // 断网异常
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Any result other than "success" is a server message. A null or empty
                        // message is ignored rather than shown in a toast.
                        if (TextUtils.equals("success", s)) {
                            // A nonzero total hides the no-data view and passes orders to the
                            // adapter. A zero total shows the no-data view.
                            if (sum != 0) {
                                if (commonNodata.getVisibility() == View.VISIBLE) {
                                    commonNodata.setVisibility(View.GONE);
                                }
                                myOrderAdapter.setNewData(orders);
                            } else {
                                commonNodata.setVisibility(View.VISIBLE);
                            }
                            // The sum line is set on every success, zero included, from the year
                            // string and the total.
                            myorderTvSum.setText(getString(R.string.myorder_tv_sum_year,year,String.valueOf(sum)));
                        } else if (!TextUtils.isEmpty(s)) {
                            ToastUtil.showToast(s, false);
                        }
                    }
                }));
    }

    /**
     * 订单数据组装，保证12组
     */
    private void assembleOrderSum(@NonNull List<OrderSum> list) {

        // An empty list leaves orders empty instead of twelve zero rows.
        if (list.isEmpty()) {
            return;
        }
        // 组装12组数据
        List<String> mon = Arrays.asList(months);

        int i;
        // First fills all twelve slots with a total of 0, so months missing from the reply still
        // get a row.
        for (i = 0; i < mon.size(); i++) {
            orders.add(new OrderSum(mon.get(i), 0));
        }
        // Each reply item replaces the slot whose label equals its stime, either directly or after
        // one leading "0" is stripped. Example: stime "03" with total 5 becomes "3", which is
        // index 9, so orders[9] becomes ("3", 5, mtime). When two items name the same month, the
        // later item wins.
        for (i = 0; i < mon.size(); i++) {
            for (OrderSum o : list) {
                if (TextUtils.equals(mon.get(i), o.getStime())) {
                    orders.set(i, new OrderSum(mon.get(i), o.getTotal(), o.getMtime()));
                } else {
                    // A null stime never matches: TextUtils.equals against a non-null label is
                    // false, and this branch checks for null before calling startsWith.
                    if (null != o.getStime() && o.getStime().startsWith("0")) {
                        String stime = o.getStime().substring(1);
                        if (TextUtils.equals(stime, mon.get(i))) {
                            orders.set(i, new OrderSum(mon.get(i), o.getTotal(), o.getMtime()));
                        }
                    }
                }
            }
        }
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        dialog.setContentView(R.layout.dialog_one_button);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.dialog_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the dialog to 70% of the screen width and 23% of its height, truncated to ints. On
        // a 1080x1920 screen that gives 756 by 441 pixels.
        lp.width = (int) (DisplayUtil.getScreenW(this) * 0.7);
        lp.height = (int) (DisplayUtil.getScreenH(this) * 0.23);
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
