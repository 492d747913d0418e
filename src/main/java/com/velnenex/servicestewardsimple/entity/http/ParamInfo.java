/*
 * One name and value pair from a request's parameter list, both as text.
 */
package com.velnenex.servicestewardsimple.entity.http;

public class ParamInfo {
    private String name;
    private String value;

    public ParamInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
