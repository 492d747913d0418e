/*
 * Shows one row per order summary, filling the month and total into formatted string resources
 * through the context kept from the constructor.
 */
package com.velnenex.servicestewardsimple.adapter.myorder;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.OrderSum;

import java.util.List;

/**
 * 我的订单  Adapter
 *
 */

public class MyOrderAdapter extends BaseQuickAdapter<OrderSum, BaseViewHolder> {

    private Context context;

    public MyOrderAdapter(List<OrderSum> data, Context context) {
        super(R.layout.item_myorder_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSum item) {
        // getStime fills the month format and getTotal the sum format, so each value must match
        // the placeholders in those resources.
        helper.setText(R.id.myorder_tv_month, context.getString(R.string.myorder_tv_month, item.getStime()))
                .setText(R.id.myorder_tv_month_sum, context.getString(R.string.myorder_tv_sum, item.getTotal()));

    }
}
