package com.zalsario.upay.domain;

/**
 * A reply with a list of transactions (payment posting, BillDesk status).
 */
public class GetTranSactionStatus {
    private String code;
    private String message;
    private java.util.List<ListTranSactionStatus> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public java.util.List<ListTranSactionStatus> getList() {
        return list;
    }
}
