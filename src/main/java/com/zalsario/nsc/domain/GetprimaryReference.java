/*
 * Carries the three strings of that reply, each set and read through a plain accessor.
 */
package com.zalsario.nsc.domain;

/**
 * Answer of get/request_ref: the reference number given to a new application.
 */
public class GetprimaryReference {
    /**
     * The same referenceNo field appears again in ReadfinalResponse, the later save/application
     * answer.
     */
    private String referenceNo;
    private String mobileNo;
    private String imeiNo;

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
}
