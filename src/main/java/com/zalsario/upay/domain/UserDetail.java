/*
 * Plain holder for the user's profile, used both for values parsed from a reply and for values
 * written back. Every field is a String with a getter and a setter, none validated, and each reads
 * null until it is set.
 */
package com.zalsario.upay.domain;

/**
 * The logged-in user, as the login reply gives it and as SharedPreference stores it.
 */
public class UserDetail {
    private String name;
    private String email;
    private String mobileNumber;
    /**
     * Stores the ivrs value as given, with no format or length check.
     */
    private String ivrs;
    private String address;
    private String areaType;
    /**
     * Like the other fields, null until set; the setter accepts null and empty values alike.
     */
    private String consumerLoginId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getIvrs() {
        return ivrs;
    }

    public void setIvrs(String ivrs) {
        this.ivrs = ivrs;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getConsumerLoginId() {
        return consumerLoginId;
    }

    public void setConsumerLoginId(String consumerLoginId) {
        this.consumerLoginId = consumerLoginId;
    }
}
