/*
 * Shows the status history of one order in a RecyclerView. The order id comes from the arguments,
 * and the request starts in onCreate, before any view exists. The adapter is also made there, over
 * an empty list, so each view can attach it at once. A successful response is parsed on an IO
 * thread into a new list in details, and on the main thread a non-empty list replaces the
 * adapter's data. The adapter and request belong to the fragment, not its view, so a rebuilt view
 * shows data already loaded.
 */
package com.velnenex.servicestewardsimple.fragment.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.adapter.myorder.MyOrderStatusAdapter;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.MyOrderDetail;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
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
 *      说明 ： 订单状态fragment
 */

public class MyOrderStatusFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onViewCreated.
     */
    @BindView(R.id.recyc_orderstatus)
    RecyclerView recycOrderstatus;
    /**
     * Outlives each view, so rows loaded once stay available to every later view.
     */
    private MyOrderStatusAdapter myOrderStatusAdapter;
    /**
     * Starts empty so the adapter has a list before data arrives. map assigns a new list to this
     * field instead of filling the old one, so the adapter gets new rows only through setNewData.
     */
    private List<MyOrderDetail> details = new ArrayList<>();
    private CompositeSubscription subscription = new CompositeSubscription();
    private String orderId;

    /**
     * Stores the order id in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static MyOrderStatusFragment newInstance(String orderId) {
        MyOrderStatusFragment fragment = new MyOrderStatusFragment();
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
        // Made before the request, so onViewCreated always finds an adapter, even if the response
        // came before the view.
        myOrderStatusAdapter = new MyOrderStatusAdapter(details);
        getOrderStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder_status, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching the fragment-held adapter lets a rebuilt view show earlier data without a new
        // request.
        recycOrderstatus.setLayoutManager(new LinearLayoutManager(getContext()));
        recycOrderstatus.setAdapter(myOrderStatusAdapter);
    }

    private void getOrderStatus() {
        List<ParamInfo> paramInfos = new ArrayList<>();
        // Unlike the detail request, only the order id is sent.
        paramInfos.add(new ParamInfo("orderId", orderId));
        subscription.add(NetWorkRetrofit.createServiceApi()
                .createCallSerivce(HttpUtil.setParam(ServiceApp.getInstance(), "Service.OrderStatus", paramInfos))
                .filter(new Func1<ReturnResult, Boolean>() {
                    @Override
                    public Boolean call(ReturnResult returnResult) {
                        // A null result is dropped, so only onCompleted follows.
                        return returnResult != null;
                    }
                })
                .map(new Func1<ReturnResult, String>() {
                    @Override
                    public String call(ReturnResult returnResult) {
                        // Return code "1" parses the list and passes "success". Any other code
                        // passes the server's message, which is shown as a toast.
                        if (returnResult.getReturnCode().equals("1")) {
                            // TypeToken supplies the generic List type that a plain class object
                            // cannot carry. A null value gives a null list, which onNext skips.
                            details = new Gson().fromJson(returnResult.getReturnValue(), new TypeToken<List<MyOrderDetail>>() {
                            }.getType());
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
                        // IOException shows the no-network toast; other errors show that the request
                        // failed.
                        if (e instanceof IOException) {
                            ToastUtil.showToast(getString(R.string.network_no_network), false);
                        } else {
                            ToastUtil.showToast("请求失败", true);
                        }
                    }

                    @Override
                    public void onNext(String returnResult) {
                        if (TextUtils.equals("success", returnResult)) {
                            // A null or empty list leaves the adapter's current rows in place.
                            if (null != details && !details.isEmpty()) {
                                myOrderStatusAdapter.setNewData(details);
                            }
                        } else {
                            ToastUtil.showToast(returnResult, false);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter keeps the list for a rebuilt view, so the request is released only here.
        subscription.clear();
    }
}
