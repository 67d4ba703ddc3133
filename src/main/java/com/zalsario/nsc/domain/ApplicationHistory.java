/*
 * Plain mutable data holder for one application record: a mobile number, three reference numbers,
 * a status stored both as an int and as a string, and a date kept as a string. Each accessor reads
 * or writes its field directly, with no validation or conversion.
 */
package com.zalsario.nsc.domain;

public class ApplicationHistory {
    private String mobileNo;
    private String reqRefNo;
    private String appRefNo;
    private String applicationNo;
    /**
     * The int status and its string form are separate fields, so setting one never updates the
     * other and callers must keep them in step.
     */
    private int appStatus;
    private String appStatusStr;
    /**
     * The date is raw text, and no format is parsed or enforced here.
     */
    private String appDate;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getReqRefNo() {
        return reqRefNo;
    }

    public void setReqRefNo(String reqRefNo) {
        this.reqRefNo = reqRefNo;
    }

    public String getAppRefNo() {
        return appRefNo;
    }

    public void setAppRefNo(String appRefNo) {
        this.appRefNo = appRefNo;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getAppStatusStr() {
        return appStatusStr;
    }

    public void setAppStatusStr(String appStatusStr) {
        this.appStatusStr = appStatusStr;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }
}
