package com.zalsario.nsc.domain;

/**
 * Answer of get/application_dtl: an application, as save/application answers it, and its status.
 */
public class gettingResponseforFinalPaymentStatus extends ReadfinalResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
