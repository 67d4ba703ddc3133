/*
 * Holds nine strings of one transaction. The first five have only getters, so they keep whatever
 * values the object was built with. The last four also have setters, so a caller can fill in
 * account and consumer details after the object is parsed. Being Serializable lets the whole
 * object travel as one intent extra.
 */
package com.zalsario.upay.domain;

import java.io.Serializable;

/**
 * One payment transaction as the receipt shows it. Serializable, as the receipt screen gets it as
 * an intent extra.
 */
public class ListTranSactionStatus implements Serializable {
    private String status;
    private String txnId;
    private String orderId;
    /**
     * The amount and date are kept as the received text; no number or date parsing happens in this
     * class.
     */
    private String txnAmount;
    private String txnDate;
    private String accountId;
    private String consumerName;
    private String mobileNo;
    private String areaType;

    public String getStatus() {
        return status;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }
}
