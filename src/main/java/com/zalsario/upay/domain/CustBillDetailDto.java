/*
 * Models one bill record from a JSON reply and is the element type of ResponseFromGson's list.
 * Each field is private with a plain getter and setter, and each @SerializedName value matches its
 * field name, so renaming a field keeps the JSON key unchanged. Amounts, dates and the month come
 * in as strings and are never parsed here.
 */
package com.zalsario.upay.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustBillDetailDto {

    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("isProvisional")
    @Expose
    private String isProvisional;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Declared Object, so Gson keeps whatever JSON type arrives: a string stays String, a number
     * becomes Double, an object becomes a map, and null stays null.
     */
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("billDate")
    @Expose
    private String billDate;
    @SerializedName("billMonth")
    @Expose
    private String billMonth;
    @SerializedName("billDueDate")
    @Expose
    private String billDueDate;
    /**
     * Kept as text; a reply value such as "1250.50" passes through unchanged, so callers must
     * parse it before doing arithmetic.
     */
    @SerializedName("outstandingAmt")
    @Expose
    private String outstandingAmt;
    /**
     * Unlike outstandingAmt this is Object, so a numeric 500 in the JSON arrives as the Double
     * 500.0 while a quoted "500" stays a String.
     */
    @SerializedName("paidAmt")
    @Expose
    private Object paidAmt;
    /**
     * The JSON key is all lower case, and the accessors getRaocode and setRaocode follow it.
     */
    @SerializedName("raocode")
    @Expose
    private String raocode;
    @SerializedName("billId")
    @Expose
    private String billId;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("dcCode")
    @Expose
    private String dcCode;
    @SerializedName("idType")
    @Expose
    private String idType;
    /**
     * This field and the other Object fields below keep their raw Gson-decoded type, so callers
     * must check with instanceof before casting.
     */
    @SerializedName("payByCode")
    @Expose
    private Object payByCode;
    @SerializedName("vendorId")
    @Expose
    private Object vendorId;
    @SerializedName("consumerLoginId")
    @Expose
    private Object consumerLoginId;
    /**
     * Held as String, unlike the Object fields around it.
     */
    @SerializedName("billPurpose")
    @Expose
    private String billPurpose;
    @SerializedName("advancePayment")
    @Expose
    private Object advancePayment;

    /**
     * Accessors do no conversion or null checks; each returns or stores the field as is.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getIsProvisional() {
        return isProvisional;
    }

    public void setIsProvisional(String isProvisional) {
        this.isProvisional = isProvisional;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public void setBillDueDate(String billDueDate) {
        this.billDueDate = billDueDate;
    }

    public String getOutstandingAmt() {
        return outstandingAmt;
    }

    public void setOutstandingAmt(String outstandingAmt) {
        this.outstandingAmt = outstandingAmt;
    }

    public Object getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Object paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getRaocode() {
        return raocode;
    }

    public void setRaocode(String raocode) {
        this.raocode = raocode;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDcCode() {
        return dcCode;
    }

    public void setDcCode(String dcCode) {
        this.dcCode = dcCode;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public Object getPayByCode() {
        return payByCode;
    }

    public void setPayByCode(Object payByCode) {
        this.payByCode = payByCode;
    }

    public Object getVendorId() {
        return vendorId;
    }

    public void setVendorId(Object vendorId) {
        this.vendorId = vendorId;
    }

    public Object getConsumerLoginId() {
        return consumerLoginId;
    }

    public void setConsumerLoginId(Object consumerLoginId) {
        this.consumerLoginId = consumerLoginId;
    }

    public String getBillPurpose() {
        return billPurpose;
    }

    public void setBillPurpose(String billPurpose) {
        this.billPurpose = billPurpose;
    }

    /**
     * Returns the raw Gson value, which is null when the key is absent from the reply.
     */
    public Object getAdvancePayment() {
        return advancePayment;
    }

    public void setAdvancePayment(Object advancePayment) {
        this.advancePayment = advancePayment;
    }

}
