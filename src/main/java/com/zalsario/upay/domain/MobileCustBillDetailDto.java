/*
 * Carries one bill and its payer from the app to a payment request as a plain value holder, filled
 * field by field by the caller. Only setters are declared, so nothing here reads a value back once
 * it is set. Any field never set stays null.
 */
package com.zalsario.upay.domain;

/**
 * The bill and payer details that both payment requests (Paytm and BillDesk) send as their body.
 */
public class MobileCustBillDetailDto {
    private String customerId;
    private String customerName;
    private String mobileNo;
    private String email;
    private String billDate;
    private String billDueDate;
    private String billMonth;
    /**
     * Kept as a String, so the amount is passed on exactly as written, with no rounding or number
     * parsing here.
     */
    private String outstandingAmt;
    private String raocode;
    private String dcCode;
    private String orderId;
    private String idType;
    private String payByCode;
    private String vendorId;
    private String status;
    /**
     * The one numeric field: an int that reads 0 when setAdvancePayment is never called, unlike
     * the String fields, which stay null.
     */
    private int advancePayment;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillDueDate(String billDueDate) {
        this.billDueDate = billDueDate;
    }

    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public void setOutstandingAmt(String outstandingAmt) {
        this.outstandingAmt = outstandingAmt;
    }

    public void setRaocode(String raocode) {
        this.raocode = raocode;
    }

    public void setDcCode(String dcCode) {
        this.dcCode = dcCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setPayByCode(String payByCode) {
        this.payByCode = payByCode;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAdvancePayment(int advancePayment) {
        this.advancePayment = advancePayment;
    }
}
