/*
 * Plain holder for one customer's bill details, all kept as strings. Setters store values
 * unchanged, and most getters return the placeholder "---" when the field is null, so display code
 * can show something without its own null checks.
 */
package com.zalsario.htupay;

public class CustBillDetailDto {

    private String accountId;
    private String customerName;
    private String billAmount;
    private String dueDate;
    private String billMonth;
    private String billDate;

    public String getAccountId() {
        return accountId==null? "---":accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCustomerName() {
        return customerName==null? "---":customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Unlike the other getters, this one has no "---" fallback, so callers get null back when no
     * amount was ever set.
     */
    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getDueDate() {
        return dueDate==null? "---":dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getBillMonth() {
        return billMonth==null? "---":billMonth;
    }

    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public String getBillDate() {
        return billDate==null? "---":billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }
}
