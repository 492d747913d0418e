/*
 * Work-order screen with three tabs and a line naming the user's companies. onCreateView builds a
 * pager of pending, in-progress and finished fragments and titles the tabs by position. It also
 * turns the current user's company and depts strings into a list through parseCompanies, and
 * subscribes to the RxBus so that an ExecutionEvent jumps to the in-progress tab. The companies
 * list is kept for the company click, which posts it in a CompanyEvent before opening
 * OwnedCompanyActivity. The subscription made in onCreateView is released in onDestroyView, so
 * each view holds exactly one.
 */
package com.velnenex.servicestewardsimple.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.activity.company.OwnedCompanyActivity;
import com.velnenex.servicestewardsimple.activity.message.MessageListActivity;
import com.velnenex.servicestewardsimple.adapter.main.BaseFragmentAdapter;
import com.velnenex.servicestewardsimple.base.BaseFragment;
import com.velnenex.servicestewardsimple.entity.Company;
import com.velnenex.servicestewardsimple.rxbus.Event.CompanyEvent;
import com.velnenex.servicestewardsimple.rxbus.Event.ExecutionEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 工单页：待执行、执行中、已完成三个标签
 */
public class OrderFragment extends BaseFragment {

    @BindView(R.id.order_tv_company)
    TextView orderTvCompany;
    @BindView(R.id.order_tab)
    TabLayout orderTab;
    @BindView(R.id.order_vp)
    ViewPager orderVp;
    /**
     * Refilled in onCreateView; holds at most one entry because parseCompanies adds at most one.
     */
    private List<Company> companies = new ArrayList<>();
    /**
     * Made in every onCreateView and ended in onDestroyView; null until the view is first created.
     */
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        // The order of pages here fixes the tab indexes used below and in the ExecutionEvent
        // handler: 0 pending, 1 in progress, 2 finished.
        adapter.addFragments(new AwaitFragment());
        adapter.addFragments(new ProcessFragment());
        adapter.addFragments(new FinishFragment());
        orderVp.setAdapter(adapter);
        // A limit of 2 around the current page keeps all three pages alive, so switching tabs does
        // not rebuild them.
        orderVp.setOffscreenPageLimit(2);
        orderTab.setupWithViewPager(orderVp);
        orderTab.setTabMode(TabLayout.MODE_FIXED);
        // Tabs exist only after setupWithViewPager, so these titles must be set after it; the
        // indexes assume the three pages added above.
        orderTab.getTabAt(0).setText(R.string.order_tab_await);
        orderTab.getTabAt(1).setText(R.string.order_tab_process);
        orderTab.getTabAt(2).setText(R.string.order_tab_finish);

        companies = parseCompanies(ServiceApp.getCurrentUser().getCompany(), ServiceApp.getCurrentUser().getDepts());
        StringBuilder names = new StringBuilder();
        for (Company company : companies) {
            // Joins names with "、": for names A and B the text is "A、B", and no separator comes
            // before the first name.
            names.append(names.length() == 0 ? "" : "、").append(company.getName());
        }
        // With no company the text falls back to the order_no_company string.
        orderTvCompany.setText(names.length() == 0 ? getString(R.string.order_no_company) : names.toString());

        // 执行工单后切到执行中
        subscription = RxBus.getInstance().asObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof ExecutionEvent) {
                    // Item 1 is the ProcessFragment page.
                    orderVp.setCurrentItem(1);
                }
            }
        });
        return view;
    }

    /**
     * The user's company is its name, "null" when he belongs to none; depts is its departments' JSON text.
     */
    private List<Company> parseCompanies(String company, String depts) {
        List<Company> result = new ArrayList<>();
        // Gives an empty list when company is null, empty or the literal text "null"; otherwise
        // gives one Company built from the name and the depts text, which is passed on unparsed.
        if (!TextUtils.isEmpty(company) && !company.equals("null")) {
            result.add(new Company(company, depts));
        }
        return result;
    }

    @OnClick({R.id.order_tv_company, R.id.order_tv_message})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_tv_company:
                // The list reaches OwnedCompanyActivity only through this sticky RxBus event, sent
                // before the activity starts; the intent carries no extras.
                RxBus.getInstance().sendSticky(new CompanyEvent(companies));
                startActivity(new Intent(getContext(), OwnedCompanyActivity.class));
                break;
            case R.id.order_tv_message:
                startActivity(new Intent(getContext(), MessageListActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep calling a handler whose pager is gone, and each new view
        // would add another subscriber.
        subscription.unsubscribe();
    }
}
