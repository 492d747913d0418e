/*
 * Hosts an OrderFragment page and a MineFragment page in a pager tied to a TabLayout with custom
 * tab views. Two inputs drive the tab look: page selection swaps the selected and plain text views
 * of both tabs, and RxBus events toggle the iv marker on the first tab. The RxBus subscription
 * lasts from onCreate to onDestroy. On every creation the activity also uploads any saved crash
 * log and deletes it once the server accepts it.
 */
package com.velnenex.servicestewardsimple;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnenex.servicestewardsimple.adapter.main.BaseFragmentAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.entity.http.ReturnResult;
import com.velnenex.servicestewardsimple.fragment.mine.MineFragment;
import com.velnenex.servicestewardsimple.fragment.order.OrderFragment;
import com.velnenex.servicestewardsimple.network.HttpUtil;
import com.velnenex.servicestewardsimple.network.NetWorkRetrofit;
import com.velnenex.servicestewardsimple.rxbus.Event.HaveNoOrdersEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.HaveOrdersEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;
import com.velnenex.servicestewardsimple.util.CheckPermissonUtil;
import com.velnenex.servicestewardsimple.util.DateUtil;
import com.velnenex.servicestewardsimple.util.SDCardUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.widget.CustomViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_order_main)
    CustomViewPager vpOrderMain;
    private BaseFragmentAdapter adapter;
    @BindView(R.id.tab_main)
    TabLayout tabMain;


    private Subscription subscription;//rxbus的订阅者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before any use of vpOrderMain and tabMain; the returned handle goes
        // into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        OrderFragment orderFragment = new OrderFragment();
        MineFragment mineFragment = new MineFragment();
        // Fragments are added in page order: index 0 is OrderFragment and index 1 is MineFragment,
        // matching the tab indices used below.
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
        adapter.addFragments(orderFragment);
        adapter.addFragments(mineFragment);
        vpOrderMain.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // return tabs only after this call.
        tabMain.setupWithViewPager(vpOrderMain);
        tabMain.setTabMode(TabLayout.MODE_FIXED);
        View customViewleft = LayoutInflater.from(this).inflate(R.layout.item_main_tab_customview, null);
        tabMain.getTabAt(0).setCustomView(customViewleft);
        View customViewRight = LayoutInflater.from(this).inflate(R.layout.item_main_tab_customview_right, null);
        tabMain.getTabAt(1).setCustomView(customViewRight);
        // Tab taps move the pager to the tapped page.
        tabMain.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpOrderMain));
        vpOrderMain.setScanScroll(false);
        // The page listener is added after this call, so the first page's selected look comes from
        // the custom view layouts, not from onPageSelected.
        vpOrderMain.setCurrentItem(0, true);
        // No scheduler is given, so call runs on the thread that posts the event; event types
        // other than the two below are ignored.
        subscription = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof HaveOrdersEvent) {
                    tabMain.getTabAt(0).getCustomView().findViewById(R.id.iv).setVisibility(View.VISIBLE);
                } else if (o instanceof HaveNoOrdersEvent) {
                    tabMain.getTabAt(0).getCustomView().findViewById(R.id.iv).setVisibility(View.GONE);
                }

            }
        });
        vpOrderMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case shows the selected text of the chosen tab and the plain text of the
                // other; with two pages only positions 0 and 1 arrive.
                switch (position) {
                    case 0:
                        tabMain.getTabAt(0).getCustomView().findViewById(R.id.tv_left_tab_text_selected).setVisibility(View.VISIBLE);
                        tabMain.getTabAt(0).getCustomView().findViewById(R.id.tv_left_tab_text).setVisibility(View.GONE);
                        tabMain.getTabAt(1).getCustomView().findViewById(R.id.tv_right_tab_text_selected).setVisibility(View.GONE);
                        tabMain.getTabAt(1).getCustomView().findViewById(R.id.tv_right_tab_text).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tabMain.getTabAt(1).getCustomView().findViewById(R.id.tv_right_tab_text_selected).setVisibility(View.VISIBLE);
                        tabMain.getTabAt(1).getCustomView().findViewById(R.id.tv_right_tab_text).setVisibility(View.GONE);
                        tabMain.getTabAt(0).getCustomView().findViewById(R.id.tv_left_tab_text_selected).setVisibility(View.GONE);
                        tabMain.getTabAt(0).getCustomView().findViewById(R.id.tv_left_tab_text).setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        sendException();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus events from reaching the tab views of a destroyed activity.
        if (!subscription.isUnsubscribed()) {
        subscription.unsubscribe();}
    }

    /**
     * 若应用奔溃信息保存到手机中,登录主界面时自动把日志发给服务器
     */
    private void sendException() {

        // Uploads only when storage permission is held and the log file exists with content; a
        // missing or empty file sends nothing.
        final File file = new File(SDCardUtil.getAppCrashLogPath() + File.separator + "exception.txt");
        if (CheckPermissonUtil.isHasStorgePermisson() && file.exists() && file.length() > 0) {
            List<ParamInfo> body = new ArrayList<>();
            User user = ServiceApp.getCurrentUser();
            // ServiceApp.getCurrentUser returns an empty User rather than null, so this entry is
            // added even when no user is stored, carrying whatever getUserId returns.
            if (user != null) {
                body.add(new ParamInfo("userId", user.getUserId()));
            }
            body.add(new ParamInfo("time", DateUtil.getCurDateStr(null)));
            // The whole file is read into one string and sent as the message parameter.
            StringBuilder stringBuilder = SDCardUtil.readFileFromSDCard(file.getAbsolutePath());
            String message = stringBuilder.toString();
            body.add(new ParamInfo("message", message));
            NetWorkRetrofit.getInstance().createServiceApi().createCallSerivce(HttpUtil.setParam(this, "Service.MobileException", body))
                    .filter(new Func1<ReturnResult, Boolean>() {
                        @Override
                        public Boolean call(ReturnResult returnResult) {
                            return returnResult != null;
                        }
                    })
                    .flatMap(new Func1<ReturnResult, Observable<?>>() {
                        @Override
                        public Observable<?> call(ReturnResult returnResult) {
                            if (returnResult.getReturnCode().equals("1")) {
                                SDCardUtil.deleteFile(file);
                                return Observable.empty();
                            } else {
                                return Observable.just(returnResult);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only an IOException shows the no-network toast; other errors end
                            // silently and leave the file in place.
                            if (e instanceof IOException) {
                                ToastUtil.showToast(getString(R.string.common_no_network), false);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (o instanceof ReturnResult) {
                                ToastUtil.showToast(((ReturnResult) o).getReturnMsg(), false);
                            }
                        }
                    });
        }
    }
}
