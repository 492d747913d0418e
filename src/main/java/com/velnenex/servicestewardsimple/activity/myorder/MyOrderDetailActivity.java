/*
 * Shows one order from the user's order record as two swipeable tabs, details and status, both
 * built for the order id passed in the launching intent under "orderId". onCreate binds the views
 * and makes the toolbar the action bar with a back arrow and no title. It then fills a
 * BaseFragmentAdapter with the two fragments and links the pager to the tab strip.
 */
package com.velnenex.servicestewardsimple.activity.myorder;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.adapter.main.BaseFragmentAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.fragment.myorder.MyOrderDetailFragment;
import com.velnenex.servicestewardsimple.fragment.myorder.MyOrderStatusFragment;

import java.util.ArrayList;

/**
 * 我的订单记录详情：详情和状态两个标签
 */
public class MyOrderDetailActivity extends BaseActivity {
    @BindView(R.id.myorder_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.myorder_detail_tab)
    TabLayout tab;
    @BindView(R.id.myorder_detail_vp)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        // The @BindView fields stay null until this call, so it must come before any toolbar or
        // pager setup; the binding is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);

        // Null if the intent lacks the extra, in which case both fragments receive null.
        String orderId = getIntent().getStringExtra("orderId");
        // Starts from a new empty list that the adapter keeps and appends to.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
        adapter.addFragments(MyOrderDetailFragment.newInstance(orderId));
        adapter.addFragments(MyOrderStatusFragment.newInstance(orderId));
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of one keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        tab.setupWithViewPager(viewPager);
        tab.setTabMode(TabLayout.MODE_FIXED);
        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter; index
        // 0 and 1 follow the order in which the fragments were added.
        tab.getTabAt(0).setText(R.string.myorder_detail_tab_detail);
        tab.getTabAt(1).setText(R.string.myorder_detail_tab_status);
    }
}
