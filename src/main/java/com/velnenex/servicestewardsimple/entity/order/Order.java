/*
 * Holds the fields one row of the order list shows. All of them are plain strings with getters and
 * setters and no checks.
 */
package com.velnenex.servicestewardsimple.entity.order;

/**
 * A sample row for OrderAdapter.
 */
public class Order {
    private String company;
    /**
     * A text flag, not a boolean, so it is read by comparing strings.
     */
    private String isAssist;
    private String orderType;
    private String installType;
    private String describe;
    /**
     * Kept as text and shown as given; no date parsing happens here.
     */
    private String time;
    private String customerAddress;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIsAssist() {
        return isAssist;
    }

    public void setIsAssist(String isAssist) {
        this.isAssist = isAssist;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }
}
