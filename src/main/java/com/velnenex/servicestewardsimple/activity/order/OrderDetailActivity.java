/*
 * Shows one work order's details and the actions allowed in its current state. onCreate hosts a
 * single OrderDetailFragment in a ViewPager with one tab, passing it the order id and masterType
 * from the intent. It then uses the TYPE extra and masterType to choose which action buttons are
 * shown and enabled. The execute button goes through a confirmation dialog to a server request
 * that posts ExecutionEvent and closes the page on success. The other buttons open
 * OrderSubmitActivity with a mode extra. A bus subscription closes the page when a CompleteEvent
 * arrives and is released in onDestroy.
 */
package com.velnenex.servicestewardsimple.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.main.BaseFragmentAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.fragment.order.OrderDetailFragment;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.CompleteEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.ExecutionEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.widget.DialogOnClickListener;
import com.velnenex.servicestewardsimple.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 类描述：工单详情页
 */

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.btn_execution)
    Button btnExecution;
    @BindView(R.id.btn_workagain)
    Button btnWorkagain;
    @BindView(R.id.btn_completeservice)
    Button btnCompleteservice;
    @BindView(R.id.btn_addschedule)
    Button btnAddschedule;
    @BindView(R.id.toolbar_order)
    Toolbar toolbarOrder;
    @BindView(R.id.tv_title_order)
    TextView tvTitleOrder;
    @BindView(R.id.tab_detail_order)
    TabLayout tabDetailOrder;
    @BindView(R.id.vp_content_order)
    ViewPager vpContentOrder;
    @BindView(R.id.ll_btngroup)
    LinearLayout llBtngroup;
    /**
     * Reused for whichever submit page a button opens last.
     */
    private Intent intent;
    private String orderId;
    private String masterType;
    private NormalAlertDialog mDialog;
    /**
     * Bus subscription made in onCreate and released in onDestroy.
     */
    private Subscription subscription;
    private BaseFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        //注册Rxbus
        subscription = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof CompleteEvent) {
                    OrderDetailActivity.this.finish();
                }
            }
        });

        setSupportActionBar(toolbarOrder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //接收订单id和masterType
        orderId = getIntent().getStringExtra("orderId");
        masterType = getIntent().getStringExtra("masterType");
        //将id和masterType传给OrderDetailFragment
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("masterType", masterType);
        orderDetailFragment.setArguments(bundle);
        // The adapter starts with an empty list and gets its single page from addFragments.
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
        adapter.addFragments(orderDetailFragment);
        //设置适配器
        vpContentOrder.setAdapter(adapter);
        vpContentOrder.setOffscreenPageLimit(1);
        // Tabs are created from the adapter's pages, so with one fragment there is a single tab,
        // whose title is then replaced.
        tabDetailOrder.setupWithViewPager(vpContentOrder);
        tabDetailOrder.setTabMode(TabLayout.MODE_FIXED);
        tabDetailOrder.getTabAt(0).setText(R.string.order_detail);

        // Built once here and reused each time the execute button is pressed.
        executionDialog();
        //接收工单状态码
        String type = getIntent().getStringExtra("TYPE");
        // A missing TYPE, or a value other than the three cases, leaves the buttons as the layout
        // defines them.
        if (null != type) {
            switch (type) {
                case "complete":
                    //已完成的工单
                    tvTitleOrder.setText("已完成");
                    btnExecution.setVisibility(View.GONE);
                    llBtngroup.setVisibility(View.GONE);
                    break;
                case "tobeexecuted":
                    //待执行的工单
                    tvTitleOrder.setText("待执行");
                    btnExecution.setVisibility(View.VISIBLE);
                    llBtngroup.setVisibility(View.GONE);
                    // Only "40" and "30" are handled. For "40" the button is disabled and given
                    // the disabled background, for "30" it is enabled, and any other value leaves
                    // it unchanged.
                    if (masterType.equals("40")) {
                        btnExecution.setEnabled(false);
                        btnExecution.setBackgroundResource(R.drawable.tab_btn_schedule_disabled);
                    } else if (masterType.equals("30")) {
                        btnExecution.setEnabled(true);
                    }
                    break;
                case "execution":
                    //执行中的工单
                    tvTitleOrder.setText("执行中");
                    btnExecution.setVisibility(View.GONE);
                    llBtngroup.setVisibility(View.VISIBLE);
                    // Same masterType rule as above, applied to both buttons of the in-progress
                    // group.
                    if (masterType.equals("40")) {
                        btnWorkagain.setEnabled(false);
                        btnWorkagain.setBackgroundResource(R.drawable.tab_btn_schedule_disabled);
                        btnCompleteservice.setEnabled(false);
                        btnCompleteservice.setBackgroundResource(R.drawable.tab_btn_schedule_disabled);
                    } else if (masterType.equals("30")) {
                        btnWorkagain.setEnabled(true);
                        btnCompleteservice.setEnabled(true);
                    }
                    break;
            }
        }


    }

    /**
     * All four buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_execution, R.id.btn_workagain, R.id.btn_completeservice, R.id.btn_addschedule})
    public void onClick(View view) {
        switch (view.getId()) {
            // Executing needs confirmation, so this only opens the dialog; the request is sent
            // from its right button.
            case R.id.btn_execution:
                //执行
                mDialog.show();
                break;
            // The three submit buttons open the same page and differ only in the addstasus value:
            // "twice", "complete" or "add".
            case R.id.btn_workagain:
                //提交二次上门原因
                intent = new Intent(OrderDetailActivity.this, OrderSubmitActivity.class);
                intent.putExtra("addstasus", "twice");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.btn_completeservice:
                //完成服务
                intent = new Intent(OrderDetailActivity.this, OrderSubmitActivity.class);
                intent.putExtra("addstasus", "complete");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.btn_addschedule:
                //提交追加安排原因
                intent = new Intent(OrderDetailActivity.this, OrderSubmitActivity.class);
                intent.putExtra("addstasus", "add");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    private void executionDialog() {
        mDialog = new NormalAlertDialog.Builder(this)
                .setHeight(0.23f)  //屏幕高度*0.23
                .setWidth(0.65f)   //屏幕宽度*0.65
                .setTitleVisible(true)
                .setContentText("是否执行工单？")
                .setContentTextColor(R.color.black_3)
                .setLeftButtonText("取消")
                .setLeftButtonTextColor(R.color.grey_9)
                .setRightButtonText("确定")
                .setRightButtonTextColor(R.color.colorButtonBlue)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View view) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View view) {
                        // The request is asynchronous, so the dialog closes right away and the
                        // reply is handled later in executionMission's subscriber.
                        executionMission();
                        mDialog.dismiss();
                    }
                })
                .build();
    }

    private void executionMission() {
        // The current user's id and the order id form the parameters of the Service.Executive
        // call.
        final String userId = ServiceApp.getInstance().getCurrentUser().getUserId();
        final List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderId", orderId));
        // Runs on the IO scheduler with the reply delivered on the main thread, where the toast,
        // bus post and finish happen.
        NetWorkRetrofit.getInstance().createServiceApi().createCallSerivce(HttpUtil.setParam(OrderDetailActivity.this, "Service.Executive", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a message, and the page stays open.
                        LogUtil.e("=====orderExecute======", e.toString());
                        ToastUtil.showToast("请求失败", true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        // Return code "1" posts ExecutionEvent for other bus subscribers and
                        // closes the page; any other code shows the server's message and keeps the
                        // page open.
                        if (returnResult.getReturnCode().equals("1")) {
                            RxBus.getInstance().send(new ExecutionEvent());
                            finish();
                        } else {
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the subscription stops the bus from calling back into this finished activity
        // when a later CompleteEvent arrives.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
