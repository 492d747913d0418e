/*
 * A department read from that JSON text; only its name is kept.
 */
package com.velnenex.servicestewardsimple.entity;

public class Dept {
    private String name;

    public String getName() {
        return name;
    }
}
