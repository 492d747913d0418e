/*
 * Shows one order's details. The fragment takes an order id from its arguments and asks the server
 * for that order each time its view is created, then fills the bound views from the answer. The
 * request chain drops a null response and parses the order on an IO thread into orderDetail and
 * orderBean. It then hands a status string to the main thread, where "success" fills the views and
 * any other string is shown as a toast. After the worker list is set, the list view gets a fixed
 * height equal to all its rows, so every worker shows at once.
 */
package com.velnenex.servicestewardsimple.fragment.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.order.WorkerAdapter;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderDetail;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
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
 * 订单详情
 */
public class MyOrderDetailFragment extends BaseFragment{

    /**
     * ButterKnife.bind in onCreateView sets these view fields from the layout ids. They are null
     * before that call and after the binding's unbind.
     */
    @BindView(R.id.tv_companyname_order)
    TextView tvCompanynameOrder;
    @BindView(R.id.tv_isassist)
    TextView tvIsassist;
    @BindView(R.id.tv_ordertype)
    TextView tvOrdertype;
    @BindView(R.id.ll_installtype_order)
    LinearLayout llInstalltypeOrder;
    @BindView(R.id.rl_company_order)
    RelativeLayout rlCompanyOrder;
    @BindView(R.id.tv_installtype)
    TextView tvInstalltype;
    @BindView(R.id.tv_orderdescribe)
    TextView tvOrderdescribe;
    @BindView(R.id.tv_ordertime)
    TextView tvOrdertime;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    @BindView(R.id.tv_customername)
    TextView tvCustomername;
    @BindView(R.id.tv_customerphone)
    TextView tvCustomerphone;
    @BindView(R.id.rl_callcustomer)
    RelativeLayout rlCallcustomer;
    @BindView(R.id.iv_icon)
    TextView ivIcon;
    @BindView(R.id.tv_customeraddress)
    TextView tvCustomeraddress;
    @BindView(R.id.ll_customer)
    LinearLayout llCustomer;
    @BindView(R.id.tv_worker)
    TextView tvWorker;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.rl_add_remark)
    RelativeLayout rlAddRemark;
    @BindView(R.id.tv_line)
    TextView tvLine;

    /**
     * Read from the arguments in onCreate. It stays null if the fragment was made without
     * arguments, and then the request sends a null orderId.
     */
    private String orderId;
    /**
     * Holds the pending order request so it can be cancelled when the view goes away.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Written on the IO thread inside map and read on the main thread in onNext and initView,
     * after observeOn has handed the result over.
     */
    private OrderDetail orderDetail;
    private OrderDetail.OrderBean orderBean;
    /**
     * These fields and those below are copies of orderBean values, made in initView just before
     * they are shown.
     */
    private String companyName;
    private String orderType;
    private String masterType;

    private String orderTitle;
    private String orderDescript;
    private String orderTime;
    private String customerName;
    private String cusPhone;
    private List<OrderDetail.ListBean> workList;

    private WorkerAdapter adapter;
    private String orderRemark;
    /**
     * Reused for the customer address. initView empties it first so a second load does not append
     * to the earlier address.
     */
    private StringBuilder sb = new StringBuilder();

    private String userId;

    public MyOrderDetailFragment() {
    }

    /**
     * Stores the order id in the arguments Bundle. Android keeps this Bundle when it recreates the
     * fragment, so onCreate can read the id back.
     */
    public static MyOrderDetailFragment newInstance(String orderId) {
        MyOrderDetailFragment fragment = new MyOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_detail, container, false);
        // unbinder keeps the binding returned by bind, and its unbind nulls the view fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts with each view, so a rebuilt view is filled again.
        getOrderDetail();
    }

    private void getOrderDetail() {
        List<ParamInfo> paramInfos = new ArrayList<>();
        // The user id is read from the app's current user at the moment the request is built.
        paramInfos.add(new ParamInfo("userId", ServiceApp.getCurrentUser().getUserId()));
        paramInfos.add(new ParamInfo("orderId", orderId));
        // Schedulers.io runs the call, the filter and the map off the UI thread, and
        // AndroidSchedulers.mainThread delivers the result, so onNext can touch views.
        subscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderDetail", paramInfos))
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // A null result is dropped, so neither onNext nor a toast follows, only
                        // onCompleted.
                        return returnResult != null;
                    }
                })
                .map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        // Return code "1" parses the value into the order fields and passes on
                        // "success". Any other code passes the server's message, which onNext
                        // shows as a toast. An exception here, such as from a null return code,
                        // goes to onError.
                        if (returnResult.getReturnCode().equals("1")) {
                            orderDetail = GsonParseUtil.getJson(returnResult.getReturnValue(),OrderDetail.class);
                            orderBean = orderDetail.getOrder();
                        } else {
                            return returnResult.getReturnMsg();
                        }
                        return "success";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // IOException shows the no-network toast; other errors, including parse
                        // errors thrown in map, show that the request failed.
                        if (e instanceof IOException) {
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String returnResult) {
                        // A successful answer without an order shows nothing and leaves the layout
                        // as inflated.
                        if (TextUtils.equals("success", returnResult)) {
                            if (null != orderBean) {
                                initView();
                            }
                        } else {
                            ToastUtil.showToast(returnResult, false);
                        }
                    }
                }));
    }

    /**
     * Copies the order fields and fills the views. The address is built anew in the field sb. The
     * parts are joined with no separator, and a null part appears as the text "null".
     */
    private void initView() {
        //公司名称
        companyName = orderBean.getCompanyId();
        //安装类型
        orderType = orderBean.getOrderType();
        //总订单或子订单
        masterType = orderBean.getMasterType();
        //安装产品
        orderTitle = orderBean.getTitle();
        //订单描述
        orderDescript = orderBean.getDescriptions();
        //预约时间
        orderTime = orderBean.getStime();
        //客户名
        customerName = orderBean.getCusName();
        //客户电话
        cusPhone = orderBean.getTel();
        //订单中的工人信息
        workList = orderDetail.getList();
        //订单备注
        orderRemark = orderBean.getRemark();
        //客户地址
        sb.setLength(0);
        sb.append(orderBean.getProvince())
                .append(orderBean.getCity())
                .append(orderBean.getEara())
                .append(orderBean.getAddress());


        tvCompanynameOrder.setText(companyName);
        tvOrdertype.setText(orderType);
        tvInstalltype.setText(orderTitle);

        // A null or empty description hides both the description and its divider line, instead of
        // showing blank text.
        if (!TextUtils.isEmpty(orderDescript)){
            tvOrderdescribe.setText(orderDescript);
        }else {
            tvOrderdescribe.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);

        }
        tvOrdertime.setText(orderTime);
        tvCustomername.setText(customerName);
        tvCustomerphone.setText(cusPhone);
        tvCustomeraddress.setText(sb.toString());
        tvRemark.setText(orderRemark);

        // Master type "30" hides the assist label. INVISIBLE keeps the label's space, so the row
        // does not shift. Any other value, including null, shows the label.
        if (TextUtils.equals(masterType,"30")){
            tvIsassist.setVisibility(View.INVISIBLE);
        }else {
            tvIsassist.setVisibility(View.VISIBLE);
        }



        // A new adapter is made on each load. The height routine reads the adapter back from the
        // list, so it must run after setAdapter.
        adapter = new WorkerAdapter(getActivity(), workList);
        lvList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(lvList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending request so its callbacks do not reach a destroyed view,
        // and it leaves the composite usable for the next view's request.
        subscription.clear();
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them. Each row is built by getView without a recycled view. It is measured with the list's
     * width as an upper bound and an unconstrained height, since a spec of 0 is UNSPECIFIED.
     * Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        WorkerAdapter listAdapter = (WorkerAdapter) listView.getAdapter();
        // With no adapter, the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(widthMeasureSpec, 0);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // max(count - 1, 0) keeps the divider term at zero for an empty list, where count - 1
        // would be -1. An empty list therefore gets height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // Setting the params again and requesting a layout makes the new height take effect.
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
