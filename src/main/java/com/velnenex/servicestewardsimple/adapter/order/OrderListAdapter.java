/*
 * Fills the item_order_list layout from the OrderList.DataBean entries the caller supplies. Each
 * row shows the current user's company from ServiceApp, a fixed order-type label, and the entry's
 * title, description, start time and address. The assist label and both master labels are hidden.
 */
package com.velnenex.servicestewardsimple.adapter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.entity.order.OrderList;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderList.DataBean, BaseViewHolder> {


    public OrderListAdapter(List<OrderList.DataBean> data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderList.DataBean dataBean) {
        // Reads the company from ServiceApp.getCurrentUser() on every bind, so a current user must
        // be set before any row is bound.
        baseViewHolder.setText(R.id.tv_companyname_order, ServiceApp.getCurrentUser().getCompany())
                .setText(R.id.tv_ordertype, "安装")
                .setText(R.id.tv_installtype, dataBean.getTitle())
                .setText(R.id.tv_orderdescribe, dataBean.getDescriptions())
                .setText(R.id.tv_ordertime, dataBean.getStime())
                .setText(R.id.tv_customeraddress, dataBean.getAddress())
                .setVisible(R.id.tv_isassist, false);
        // Visibility is set both ways because rows are recycled. A row reused from an entry with a
        // description would otherwise keep that view shown for an entry whose description is null.
        if (dataBean.getDescriptions() == null) {
            baseViewHolder.setVisible(R.id.tv_orderdescribe, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_orderdescribe, true);
        }

        baseViewHolder.setVisible(R.id.tv_ordertype,true);
        baseViewHolder.setVisible(R.id.tv_master_main,false).setVisible(R.id.tv_master_fu,false);
    }

}
