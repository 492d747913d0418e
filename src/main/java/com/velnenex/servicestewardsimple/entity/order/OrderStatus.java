package com.velnenex.servicestewardsimple.entity.order;

import com.velnenex.servicestewardsimple.entity.MyOrderDetail;

/**
 * One status step of an order, with up to five picture URLs: the same step that MyOrderDetail holds.
 */
public class OrderStatus extends MyOrderDetail {
}
