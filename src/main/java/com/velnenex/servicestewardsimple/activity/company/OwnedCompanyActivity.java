/*
 * Lists the companies carried by a CompanyEvent from RxBus in a RecyclerView with dividers. The
 * activity subscribes to the bus's sticky stream before it builds CompanyAdapter, so the adapter
 * gets whichever list companies refers to at that moment: the list from an event delivered during
 * subscription, or the empty list otherwise. The subscription is held in compositeSubscription and
 * cleared in onDestroy.
 */
package com.velnenex.servicestewardsimple.activity.company;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.adapter.company.CompanyAdapter;
import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.decoration.GridItemDecoration;
import com.velnenex.servicestewardsimple.entity.Company;
import com.velnenex.servicestewardsimple.rxbus.Event.CompanyEvent;
import com.velnenex.servicestewardsimple.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OwnedCompanyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.owned_rv)
    RecyclerView ownedRv;
    private CompositeSubscription compositeSubscription;
    /**
     * Starts empty so the adapter has a non-null list when no CompanyEvent arrives first.
     */
    private List<Company> companies = new ArrayList<>();
    private CompanyAdapter companyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owned_company);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(RxBus.getInstance().asStickyObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The bus carries objects of any type; only a CompanyEvent is used, and a
                        // later one replaces the field's list.
                        if (o instanceof CompanyEvent) {
                            companies = ((CompanyEvent) o).getCompanies();
                        }
                    }
                }));
        companyAdapter = new CompanyAdapter(companies);
        ownedRv.setLayoutManager(new LinearLayoutManager(this));
        ownedRv.setHasFixedSize(true);
        ownedRv.addItemDecoration(new GridItemDecoration(this, R.drawable.recycleview_divider_item));
        ownedRv.setAdapter(companyAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes from the sticky stream so events stop reaching this activity once
        // it is destroyed.
        compositeSubscription.clear();
    }
}
