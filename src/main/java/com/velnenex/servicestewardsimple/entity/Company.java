/*
 * Pairs a company name with its departments, kept unparsed as the JSON text of a Dept list.
 */
package com.velnenex.servicestewardsimple.entity;

public class Company {
    private String name;
    /** JSON text of a Dept list. */
    private String depts;

    public Company(String name, String depts) {
        this.name = name;
        this.depts = depts;
    }

    public String getName() {
        return name;
    }

    public String getDepts() {
        return depts;
    }
}
