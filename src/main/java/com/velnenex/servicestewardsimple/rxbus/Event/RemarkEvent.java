/*
 * An immutable event object holding one remark string, fixed at construction.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class RemarkEvent {
    private String remark;

    public RemarkEvent(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
