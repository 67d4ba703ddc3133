/*
 * Holds one account's ids, type, address, mobile number and consumer name.
 */
package com.zalsario.upay.domain;

public class AccountInfo {
    public String accountId, accountType, id, address,mobileNo,consumerName;
}
