/*
 * Wraps the validation code string that a server reply carries.
 */
package com.velnenex.servicestewardsimple.entity.login;

public class ValidateCode {
    private String validateCode;

    public String getValidateCode() {
        return validateCode;
    }
}
