package com.velnenex.servicestewardsimple.util;

public class RegexUtil {

    private RegexUtil() {
    }

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** 6 to 16 letters or digits (string common_password_error). */
    public static boolean passwordValidate(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
