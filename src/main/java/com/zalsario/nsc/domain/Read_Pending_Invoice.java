package com.zalsario.nsc.domain;

import java.util.List;

/**
 * Answer of get/pending_invoice: the invoice of an application, its heads and the application.
 */
public class Read_Pending_Invoice {
    private String invoiceNo;
    private String amount;
    private String amountWord;
    private String invoicePdf;
    private String paymentStatus;
    private Application application;
    private List<Head> heads;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountWord() {
        return amountWord;
    }

    public void setAmountWord(String amountWord) {
        this.amountWord = amountWord;
    }

    public String getInvoicePdf() {
        return invoicePdf;
    }

    public void setInvoicePdf(String invoicePdf) {
        this.invoicePdf = invoicePdf;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public List<Head> getHeads() {
        return heads;
    }

    public void setHeads(List<Head> heads) {
        this.heads = heads;
    }

    /**
     * The application an invoice belongs to.
     */
    public static class Application {
        private String referenceNo;
        private String applicationNo;
        private String applicantName;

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
    }
}
