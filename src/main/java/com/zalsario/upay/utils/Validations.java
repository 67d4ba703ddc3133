/*
 * Accepts a phone number as valid only when the string is exactly ten characters long, whatever
 * those characters are.
 */
package com.zalsario.upay.utils;

public class Validations {
    public static boolean isPhoneNoValidDigit(String phoneNo) {
        boolean _phoneNoValid = false;

        if (phoneNo.length() == 10) {
            _phoneNoValid = true;
        }
        return _phoneNoValid;
    }

}
