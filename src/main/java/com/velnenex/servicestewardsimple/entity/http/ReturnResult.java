package com.velnenex.servicestewardsimple.entity.http;

/**
 * Reply of CallService.do: returnCode "1" is success, returnValue holds JSON text.
 */
public class ReturnResult {
    private String returnCode;
    private String returnValue;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
