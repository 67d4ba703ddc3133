package com.zalsario.upay.domain;

/**
 * The mlogin reply as the profile screen reads it: code, message and the user's entries in "list".
 */
public class GetLoginDetails {
    private String code;
    private String message;
    private java.util.List<List> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public java.util.List<List> getList() {
        return list;
    }
}
