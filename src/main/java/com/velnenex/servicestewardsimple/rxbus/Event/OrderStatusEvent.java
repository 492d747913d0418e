/*
 * Event carrying an order id string, which getOrderId returns as stored.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class OrderStatusEvent {

    private String orderId;

    public OrderStatusEvent(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
