/*
 * Holds the order parameters and the checksum that the server returns for a gateway payment, so
 * the app can read them and pass them on. Only getters are declared, so the values come from
 * whatever builds this object from the reply, and any field the reply lacks reads as null.
 */
package com.zalsario.upay.domain;

/**
 * The Paytm order the server prepares: the parameters and the checksum handed to the gateway.
 */
public class PayLoadResponse {
    /**
     * Returned as received; this class neither computes nor checks it against the other fields.
     */
    private String checkSumHash;
    private String mid;
    private String orderId;
    private String txnAmount;
    private String channelId;
    private String website;
    private String mobileNo;
    private String emailId;
    private String industryTypeId;
    private String callBackUrl;
    private String raoCode;
    private String customerId;
    private String mercUniqueRef;

    public String getCheckSumHash() {
        return checkSumHash;
    }

    public String getMid() {
        return mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getWebsite() {
        return website;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getRaoCode() {
        return raoCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getMercUniqueRef() {
        return mercUniqueRef;
    }
}
