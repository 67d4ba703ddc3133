/*
 * Holds one entry of Read_Pending_Invoice.heads as four strings with plain accessors.
 */
package com.zalsario.nsc.domain;

/**
 * One head (charge) of a pending invoice.
 */
public class Head {
    private String name;
    private String nameHindi;
    private String accCode;
    /**
     * Kept as a String, like the invoice total; summing heads means parsing each one first, and
     * nothing here checks that the heads add up to that total.
     */
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameHindi() {
        return nameHindi;
    }

    public void setNameHindi(String nameHindi) {
        this.nameHindi = nameHindi;
    }

    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
