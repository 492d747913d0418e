/*
 * Event carrying an order id string, which getOrderId returns unchanged.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class SendfOrderidEvent {

    private String orderId;

    public SendfOrderidEvent(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
