/*
 * Groups the client and device fields sent with every request, set once through the constructor.
 * With no getters or setters, they are read only when the object is serialized.
 */
package com.velnenex.servicestewardsimple.entity.http;

/**
 * Caller and device data sent with every request.
 */
public class Credential {
    private String clientType;
    private String appKey;
    private String phoneNumber;
    private String imei;
    private String model;
    private String packageName;
    private String systemVersion;
    private String osType;

    /**
     * All arguments are strings in field order, so swapping two is not caught by the compiler.
     */
    public Credential(String clientType, String appKey, String phoneNumber, String imei, String model,
                      String packageName, String systemVersion, String osType) {
        this.clientType = clientType;
        this.appKey = appKey;
        this.phoneNumber = phoneNumber;
        this.imei = imei;
        this.model = model;
        this.packageName = packageName;
        this.systemVersion = systemVersion;
        this.osType = osType;
    }
}
