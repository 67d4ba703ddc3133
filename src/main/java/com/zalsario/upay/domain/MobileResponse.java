package com.zalsario.upay.domain;

/**
 * A reply with a code, a message and a list of entries of one type.
 */
public class MobileResponse<T> {
    private String code;
    private String message;
    private java.util.List<T> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public java.util.List<T> getList() {
        return list;
    }
}
