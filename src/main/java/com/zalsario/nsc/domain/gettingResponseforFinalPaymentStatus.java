package com.zalsario.nsc.domain;

/**
 * Answer of get/application_dtl: an application and its status.
 */
public class gettingResponseforFinalPaymentStatus {
    private String referenceNo;
    private String applicationNo;
    private String applicantName;
    private String applicationPdf;
    private String status;

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicationPdf() {
        return applicationPdf;
    }

    public void setApplicationPdf(String applicationPdf) {
        this.applicationPdf = applicationPdf;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
