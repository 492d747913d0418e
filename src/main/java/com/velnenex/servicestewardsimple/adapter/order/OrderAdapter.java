/*
 * Binds Order items to the item_order_list layout through BaseQuickAdapter. The constructor gives
 * the base class 100 orders built by getSampleData. convert then copies seven string fields of
 * each order into the matching text views of its row.
 */
package com.velnenex.servicestewardsimple.adapter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.order.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {


    /**
     * Passes getSampleData(100) to the base class, so the adapter starts with 100 generated
     * orders, indexed 0 to 99.
     */
    public OrderAdapter(List<Order> data, int dataSize) {
        super(R.layout.item_order_list,getSampleData(100));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Order order) {
        baseViewHolder.setText(R.id.tv_companyname_order,order.getCompany())
                .setText(R.id.tv_isassist,order.getIsAssist())
                .setText(R.id.tv_ordertype,order.getOrderType())
                .setText(R.id.tv_installtype,order.getInstallType())
                .setText(R.id.tv_orderdescribe,order.getDescribe())
                .setText(R.id.tv_ordertime,order.getTime())
                .setText(R.id.tv_customeraddress,order.getCustomerAddress());
    }

    /**
     * Builds lenth orders that share fixed labels, while company, time and address each end in the
     * loop index. For example, lenth 3 gives company names ending in 0, 1 and 2. Zero or a
     * negative lenth gives an empty list.
     */
    public static List<Order> getSampleData(int lenth) {
        List<Order> list = new ArrayList<>();
        for (int i = 0; i < lenth; i++) {
            Order order = new Order();
            order.setCompany("公司"+i);
            order.setIsAssist("协作");
            order.setOrderType("带货安装");
            order.setInstallType("美的空调-带货安装");
            order.setDescribe("客户需求比较紧");
            order.setTime("2016-9-"+i+" 18:00");
            order.setCustomerAddress("示例省示例市示例区示例路100号A座101-"+i+"示例公司");
            list.add(order);
        }
        return list;
    }
}
