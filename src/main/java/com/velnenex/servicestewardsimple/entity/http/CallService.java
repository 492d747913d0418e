/*
 * Carries one server call, made of the service to run, its named parameters and the caller's
 * credential, serialized as the request body.
 */
package com.velnenex.servicestewardsimple.entity.http;

import java.util.List;

/**
 * Request body of CallService.do.
 */
public class CallService {
    private String serviceID;
    private List<ParamInfo> paramInfos;
    private Credential credential;

    public CallService(String serviceID, List<ParamInfo> paramInfos, Credential credential) {
        this.serviceID = serviceID;
        this.paramInfos = paramInfos;
        this.credential = credential;
    }
}
