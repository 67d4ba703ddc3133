/*
 * Holds a gateway transaction result field by field so the app can send it back to the server.
 * Every field is a String that its setter stores as given, with no parsing or checking. Only
 * setters are declared, so code here can fill the object but never read it back, and any field
 * never set stays null.
 */
package com.zalsario.upay.domain;

/**
 * The Paytm transaction result as the app posts it back to the server.
 */
public class MobileResponseDTO_paymentposting {
    private String status;
    /**
     * Only stored and passed on; nothing here computes or verifies it against the other fields.
     */
    private String checkSumHash;
    private String bankName;
    private String orderId;
    /**
     * Amount kept as text, so its digits and decimal places reach the server exactly as the
     * gateway wrote them.
     */
    private String txnAmount;
    private String txnDate;
    private String mid;
    private String txnId;
    private String respCode;
    private String paymentMode;
    private String bankTxnId;
    /**
     * The spelling getwayName is shared by this field and its setter; rename both together or
     * neither.
     */
    private String getwayName;
    private String respMsg;
    private String lastFourDigit;
    private String mercUniqueRef;
    private String currency;
    private String bin;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCheckSumHash(String checkSumHash) {
        this.checkSumHash = checkSumHash;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setBankTxnId(String bankTxnId) {
        this.bankTxnId = bankTxnId;
    }

    public void setGetwayName(String getwayName) {
        this.getwayName = getwayName;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    public void setMercUniqueRef(String mercUniqueRef) {
        this.mercUniqueRef = mercUniqueRef;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }
}
