/*
 * Shows one work order's detail and lets the worker reschedule it, open the add-remark screen,
 * call the customer or open navigation to the address. onCreate reads the user and order ids.
 * onCreateView binds the views, starts the detail request, and sets up the time picker and a
 * remark-event subscription. Each detail response goes through initView, which caches the order
 * fields that click handlers and the reschedule rollback read later, fills the labels, rebuilds
 * the worker list and its height, and rebuilds the call dialog. Network calls run on the io
 * scheduler and deliver on the main thread, so views are touched only there.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.nav.NavMapActivity;
import com.velnenex.servicestewardsimple.activity.order.AddRemarkActivity;
import com.velnenex.servicestewardsimple.adapter.order.WorkerAdapter;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.entity.order.OrderDetail;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.RemarkEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.GsonParseUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.widget.DialogOnClickListener;
import com.velnenex.servicestewardsimple.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderDetailFragment extends BaseFragment {

    @BindView(R.id.tv_isassist)
    TextView tvIsassist;
    @BindView(R.id.tv_ordertype)
    TextView tvOrdertype;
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
    @BindView(R.id.rl_callcustomer)
    RelativeLayout rlCallcustomer;
    @BindView(R.id.desc_line)
    TextView descLine;

    /**
     * Read from the arguments in onCreate; it stays null when no arguments are given, and that
     * null is what both requests then pass.
     */
    private String orderId;
    private TimePickerView mPickerView;
    private OrderDetail orderDetail;
    private OrderDetail.OrderBean orderBean;
    private List<OrderDetail.ListBean> workList;
    private String orderTitle;
    private String customerName;
    private String cusPhone;
    private String cusAddress;
    /**
     * Last start time the server accepted. It is set by initView from the detail and by a
     * successful reschedule, and written back to tvOrdertime when a reschedule fails.
     */
    private String orderTime;
    private WorkerAdapter adapter;
    private NormalAlertDialog mDialog;
    /**
     * Holds the remark from the last detail response. This is what the add-remark screen receives,
     * even after a RemarkEvent has changed the label.
     */
    private String orderRemark;
    /**
     * Passed unchanged to the navigation screen; null until the first detail response arrives.
     */
    private String gps;
    /**
     * Reused by the navigation and remark branches of onClick; each click replaces it.
     */
    private Intent intent;
    private int isAssist;//是否有其他师傅协助
    private String masterType;
    private Subscription subscribe;
    private String orderType;
    private String orderDescript;
    private String province;
    private String city;
    private String area;
    private String userId;
    private String statename1;
    private String companyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCurrentUser() must return a user here, or the call on it fails; both requests send
        // this id.
        userId = ServiceApp.getInstance().getCurrentUser().getUserId();
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getString("orderId");
            masterType = arguments.getString("masterType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ButterKnife.bind(this, inflate);
        // The response arrives later on the main thread and fills the views through initView;
        // until then the labels show the layout's own content.
        requestOrderDetail(userId, orderId);
        mPickerView = new TimePickerView(getContext(), TimePickerView.Type.ALL);
        mPickerView.setTime(new Date());//更新当前时间
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(false);
        // Picking a time updates the label first and then sends the reschedule. If the request fails
        // or the server rejects it, the label goes back to the last saved time.
        mPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String s = DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM);
                // Only a negative count from countMins lets the pick through. Zero or more shows a
                // toast and leaves both the label and the server untouched. The same formatted
                // string s is what the label shows and what requestReschedule sends.
                int timeNumber = DateUtil.countMins(s, DateUtil.FORMAT_YMDHM);
                if (timeNumber >= 0) {
                    ToastUtil.showToast("请选择正确的时间", true);
                    return;
                } else {
                    tvOrdertime.setText(DateUtil.date2Str(date, DateUtil.FORMAT_YMDHM));
                    requestReschedule(userId, orderId, s);
                }
            }
        });
        // A RemarkEvent shows the new remark at once and then refetches the detail. When that
        // response arrives, initView overwrites the remark with the server's value. The
        // subscription is cancelled in onDestroyView, as it is made again with the view.
        subscribe = RxBus.getInstance().asObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof RemarkEvent) {
                            RemarkEvent updateEvent = (RemarkEvent) o;
                            requestOrderDetail(userId, orderId);
                            String remark = updateEvent.getRemark();
                            tvRemark.setText(remark);
                        }
                    }
                });
        return inflate;
    }

    /**
     * 根据所有条目设置ListView高度
     *
     * @param listView
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast ties this helper to WorkerAdapter; a null adapter leaves the list height as it
        // is.
        WorkerAdapter listAdapter = (WorkerAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Each row is measured at most as wide as the list, with a height spec of 0, which is
        // UNSPECIFIED, so rows report their full natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing null as convertView inflates a fresh row for each position just for
            // measuring; these rows are not kept.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count-1 of them. For example, 3 rows of 120
        // px with a 2 px divider give 360 + 2*2 = 364 px. max(...,0) keeps an empty list at height
        // 0 instead of subtracting a divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sends the new start time, formatted with FORMAT_YMDHM, as "stime". Success makes it the saved
     * time; a failure shows a message and puts the saved time back on the label.
     */
    private void requestReschedule(String userId, String orderId, final String stime) {
        List<ParamInfo> paramInfos = new ArrayList<>();
        paramInfos.add(new ParamInfo("userId", userId));
        paramInfos.add(new ParamInfo("orderId", orderId));
        paramInfos.add(new ParamInfo("stime", stime));
        // getActivity() is passed as context here, while requestOrderDetail passes the application
        // instance.
        NetWorkRetrofit.getInstance().createServiceApi().createCallSerivce(HttpUtil.setParam(getActivity(),
                "Service.Reschedule", paramInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("requestReschedule:", e.toString());
                        tvOrdertime.setText(orderTime);
                        ToastUtil.showToast("请求失败", true);
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====OrderDetailFragment====", returnResult.getReturnValue());
                        LogUtil.e("=====OrderDetailFragment====", returnResult.getReturnCode());
                        // Only return code "1" counts as success; any other code shows the
                        // server's message. getReturnCode() must be non-null for equals to be
                        // called on it.
                        if (returnResult.getReturnCode().equals("1")) {
                            orderTime = stime;
                        } else {
                            tvOrdertime.setText(orderTime);
                            ToastUtil.showToast(returnResult.getReturnMsg(), true);
                        }
                    }
                });
    }


    /**
     * Needs orderDetail and orderBean already set, which requestOrderDetail's onNext does just
     * before calling it. Runs again on every detail response, so the adapter and call dialog are
     * rebuilt each time instead of being updated.
     */
    private void initView() {
        companyName = orderBean.getCompanyId();//公司ID
        orderType = orderBean.getOrderType();
        orderTitle = orderBean.getTitle();//标题
        orderDescript = orderBean.getDescriptions();//描述
        orderTime = orderBean.getStime();
        customerName = orderBean.getCusName();//客户姓名
        cusPhone = orderBean.getTel();// 联系电话
        cusAddress = orderBean.getAddress();//地址
        // The worker list comes from the detail itself, not from the order bean, and is handed to
        // a new WorkerAdapter below.
        workList = orderDetail.getList();// 列表list
        orderRemark = orderBean.getRemark();//备注
        gps = orderBean.getGps();
        isAssist = orderBean.getCountMaster();
        province = orderBean.getProvince();
        city = orderBean.getCity();
        area = orderBean.getEara();
        statename1 = orderBean.getStatename1();//订单状态
        tvOrdertype.setText("安装");
        tvInstalltype.setText(orderTitle);
        tvOrdertime.setText(orderTime);
        tvCustomername.setText(customerName);
        tvCustomerphone.setText(cusPhone);
        tvCustomeraddress.setText(cusAddress);
        tvRemark.setText(orderRemark);
        // The assist tag shows only when other workers assist: a countMaster of 1 is this one alone.
        tvIsassist.setVisibility(isAssist == 1 ? View.GONE : View.VISIBLE);
        // An empty or null description hides both the text and its separator line, so no blank
        // block is left.
        if (TextUtils.isEmpty(orderDescript)) {
            tvOrderdescribe.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
        } else {
            tvOrderdescribe.setText(orderDescript);
            tvOrderdescribe.setVisibility(View.VISIBLE);
            descLine.setVisibility(View.VISIBLE);
        }
        tvOrdertime.setEnabled(true);

        adapter = new WorkerAdapter(getActivity(), workList);
        lvList.setAdapter(adapter);
        // The dialog captures cusPhone now; a later response with a different number replaces the
        // dialog.
        callCustomerDialog(cusPhone, "是否呼叫用户电话？");
        // Must follow setAdapter, because the helper reads the adapter back from the list and
        // would otherwise measure the old one or return early.
        setListViewHeightBasedOnChildren(lvList);
    }

    /**
     * Called from onCreateView and from each RemarkEvent; every call issues a fresh request, and
     * each response rebuilds the view.
     */
    private void requestOrderDetail(String userId, String orderId) {
        List<ParamInfo> infos = new ArrayList<>();
        infos.add(new ParamInfo("userId", userId));
        infos.add(new ParamInfo("orderId", orderId));
        NetWorkRetrofit.getInstance().createServiceApi().createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(),
                "Service.OrderDetail", infos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReturnResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the views keep whatever the previous response
                        // or the layout put there.
                        LogUtil.e("OrderDetailFragment:", e.toString());
                    }

                    @Override
                    public void onNext(ReturnResult returnResult) {
                        LogUtil.e("=====OrderFragment====", returnResult.getReturnValue());
                        LogUtil.e("=====devuser====", returnResult.getReturnCode());
                        // No return code is checked here: the return value is parsed straight into
                        // OrderDetail, and its getOrder() result feeds initView.
                        orderDetail = GsonParseUtil.getJson(returnResult.getReturnValue(), OrderDetail.class);
                        orderBean = orderDetail.getOrder();
                        initView();
                    }
                });
    }


    /**
     * The view binding class routes clicks on these four ids here.
     */
    @OnClick({R.id.tv_ordertime, R.id.rl_add_remark, R.id.rl_callcustomer, R.id.tv_customeraddress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ordertime:
                // The picker is reset to the current time on each open, not to the order's saved
                // time.
                mPickerView.setTime(new Date());
                mPickerView.show();
                break;
            case R.id.rl_callcustomer:
                // mDialog is created in initView, after the first detail response; before it there
                // is no number to call.
                if (mDialog != null) {
                    mDialog.show();
                }
                break;
            case R.id.tv_customeraddress:
                // gps and cusAddress come from the last detail response and are null before it.
                intent = new Intent(getActivity(), NavMapActivity.class);
                intent.putExtra("gps", gps);
                intent.putExtra("address", cusAddress);
                startActivity(intent);
                break;
            case R.id.rl_add_remark:
                // Sends the remark from the last detail response, not any newer text shown on the
                // label.
                intent = new Intent(getActivity(), AddRemarkActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderRemark", orderRemark);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提示电话号码
     *
     * @param phoneNumber
     */
    private void callCustomerDialog(final String phoneNumber, String title) {
        // Each call builds a new dialog and replaces mDialog; the button handlers read the mDialog
        // field at click time.
        mDialog = new NormalAlertDialog.Builder(getActivity())
                .setHeight(0.23f)
                .setWidth(0.65f)
                .setTitleVisible(true)
                .setTitleText(title)
                .setTitleTextColor(R.color.black_3)
                .setContentText(phoneNumber)
                .setContentTextColor(R.color.colorButtonBlue)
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
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        // getActivity() must be non-null when the button is pressed.
                        getActivity().startActivity(intent);
                        mDialog.dismiss();
                    }
                }).build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscribe is set in onCreateView before the view exists, so it is non-null here;
        // cancelling stops events from calling setText on tvRemark after the view is gone.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
