package com.velnenex.servicestewardsimple.entity;

import java.io.Serializable;

/**
 * One month's order count; mtime is the month as the server expects it in yTime.
 */
public class OrderSum implements Serializable {
    private String stime;
    private int total;
    private String mtime;

    public OrderSum(String stime, int total) {
        this.stime = stime;
        this.total = total;
    }

    public OrderSum(String stime, int total, String mtime) {
        this(stime, total);
        this.mtime = mtime;
    }

    public String getStime() {
        return stime;
    }

    public int getTotal() {
        return total;
    }

    public String getMtime() {
        return mtime;
    }
}
