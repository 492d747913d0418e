/*
 * Binds order rows: convert writes company, type, title, description, time and a joined address,
 * then toggles labels from the order's fields. onBindViewHolder strips the outer margin of the
 * first row before the base class binds it.
 */
package com.velnenex.servicestewardsimple.adapter.myorder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.order.OrderList;

import java.util.List;

/**
 * 订单列表  Adapter
 *
 */

public class MyOrderListAdapter extends BaseQuickAdapter<OrderList.DataBean, BaseViewHolder> {

    public MyOrderListAdapter(List<OrderList.DataBean> data) {
        super(R.layout.item_order_list, data);
    }

    /**
     * Only delegates to the base adapter.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        if (positions == 0) {
            // The first row is kept out of recycling, so its zeroed margins are never handed to a
            // holder later bound at another position.
            holder.setIsRecyclable(false);
            // 将第一个margin去掉
            LinearLayout ll = holder.getView(R.id.ll);
            // The cast needs ll to be the row's root view, whose params come from the
            // RecyclerView.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ll.setLayoutParams(params);
        }
        // The margin change runs before the base bind, so the row is laid out with its new params.
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderList.DataBean item) {

        int isAssist = item.getCountMaster();
        StringBuilder addressBuilder = new StringBuilder();
        // The four address parts are appended back to back with no separator.
        addressBuilder.append(item.getProvince()).append(item.getCity()).append(item.getEara()).append(item.getAddress());
        helper.setText(R.id.tv_companyname_order, item.getCompanyId())
                .setText(R.id.tv_ordertype, item.getOrderType())
                .setText(R.id.tv_installtype, item.getTitle())
                .setText(R.id.tv_orderdescribe, item.getDescriptions())
                .setText(R.id.tv_ordertime, item.getStime())
                .setText(R.id.tv_customeraddress, addressBuilder.toString());
        // A countMaster of exactly 1 hides the assist label; any other value, including 0, shows
        // it.
        if (isAssist == 1) {
            helper.setVisible(R.id.tv_isassist, false);
        } else {
            helper.setVisible(R.id.tv_isassist, true);
        }

        // 如果说这个订单没有描述就不显示说明
        if (TextUtils.isEmpty(item.getDescriptions())) {
            helper.setVisible(R.id.tv_orderdescribe, false);
        } else {
            helper.setVisible(R.id.tv_orderdescribe, true);
        }

        // 没有订单类型就不显示类型
        if (TextUtils.isEmpty(item.getOrderType())) {
            helper.setVisible(R.id.tv_ordertype, false);
        } else {
            helper.setVisible(R.id.tv_ordertype, true);
        }

        // 当前工程师的身份 30是主安工程师  其他是辅安工程师
        if (TextUtils.equals(item.getMasterType(), "30")) {
            helper.setVisible(R.id.tv_master_main, true)
                    .setVisible(R.id.tv_master_fu, false);
        } else {
            helper.setVisible(R.id.tv_master_main, false)
                    .setVisible(R.id.tv_master_fu, true);
        }

    }
}
