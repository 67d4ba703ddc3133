/*
 * Carries one invoice as strings, its list of Head charges and the nested ReadfinalResponse of the
 * application it bills. The accessors store and return references unchanged, with no checks.
 */
package com.zalsario.nsc.domain;

import java.util.List;

/**
 * Answer of get/pending_invoice: the invoice of an application, its heads and the application.
 */
public class Read_Pending_Invoice {
    private String invoiceNo;
    /**
     * The amount and its words are two renderings of one total kept as separate fields; nothing
     * here keeps them in step with each other or with the heads.
     */
    private String amount;
    private String amountWord;
    private String invoicePdf;
    /**
     * Free text from the reply; this class does not define which values it can take.
     */
    private String paymentStatus;
    /**
     * Reuses the save/application answer type, so the invoice carries the same reference number,
     * application number, applicant name and PDF fields.
     */
    private ReadfinalResponse application;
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

    public ReadfinalResponse getApplication() {
        return application;
    }

    public void setApplication(ReadfinalResponse application) {
        this.application = application;
    }

    public List<Head> getHeads() {
        return heads;
    }

    public void setHeads(List<Head> heads) {
        this.heads = heads;
    }
}
