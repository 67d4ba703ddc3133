package com.zalsario.upay.domain;

/**
 * The mlogin reply: code, message and the user's details.
 */
public class LoginDetails {
    private String code;
    private String message;
    private java.util.List<UserDetail> userDetail;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public java.util.List<UserDetail> getUserDetail() {
        return userDetail;
    }
}
