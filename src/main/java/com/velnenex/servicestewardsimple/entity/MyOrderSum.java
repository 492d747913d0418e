/*
 * Holds a count, sum, together with a list of monthly OrderSum entries.
 */
package com.velnenex.servicestewardsimple.entity;

import java.util.List;

public class MyOrderSum {
    private int sum;
    private List<OrderSum> list;

    public int getSum() {
        return sum;
    }

    public List<OrderSum> getList() {
        return list;
    }
}
