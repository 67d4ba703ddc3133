/*
 * Maps one user record from a JSON reply, which Gson reads through the @SerializedName keys. Only
 * userId, email and lastLoggedInDate are typed String; every other field is Object and keeps
 * whatever type Gson decodes. The Java field userId is bound to the JSON key mobileNo, so the
 * value read into it and returned by getUserId is that key's value.
 */
package com.zalsario.upay.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class shares its simple name with java.util.List, so a file of this package that uses both
 * (GetLoginDetails) writes java.util.List in full.
 */
public class List {

    @SerializedName("name")
    @Expose
    private Object name;
    /**
     * The key here differs from the field name: JSON mobileNo fills userId, and serializing writes
     * userId back out under mobileNo.
     */
    @SerializedName("mobileNo")
    @Expose
    private String userId;
    @SerializedName("consumerLoginId")
    @Expose
    private Object consumerLoginId;
    /**
     * Timestamps such as this stay in whatever form the JSON sends: a quoted value remains a
     * String, and a number becomes a Double.
     */
    @SerializedName("created")
    @Expose
    private Object created;
    @SerializedName("createdBy")
    @Expose
    private Object createdBy;
    @SerializedName("updated")
    @Expose
    private Object updated;
    @SerializedName("updatedBy")
    @Expose
    private Object updatedBy;
    /**
     * A JSON true or false here arrives as a Boolean, not a primitive, and a missing key leaves it
     * null.
     */
    @SerializedName("isActive")
    @Expose
    private Object isActive;
    @SerializedName("userPwd")
    @Expose
    private Object userPwd;
    @SerializedName("loginStatus")
    @Expose
    private Object loginStatus;
    /**
     * A numeric count such as 3 is decoded as the Double 3.0, so comparisons against an int need
     * conversion first.
     */
    @SerializedName("loginAttempt")
    @Expose
    private Object loginAttempt;
    @SerializedName("loginOTP")
    @Expose
    private Object loginOTP;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The three account flags below follow the same Object rule, so callers should test with
     * instanceof Boolean before casting.
     */
    @SerializedName("accountNonExpired")
    @Expose
    private Object accountNonExpired;
    @SerializedName("accountNonLocked")
    @Expose
    private Object accountNonLocked;
    @SerializedName("credentialsNonExpired")
    @Expose
    private Object credentialsNonExpired;
    /**
     * Unlike the Object timestamps above, this one is typed String, and Gson reads even an
     * unquoted number here as its text.
     */
    @SerializedName("lastLoggedInDate")
    @Expose
    private String lastLoggedInDate;

    /**
     * Accessors below pass fields through without conversion or null checks.
     */
    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    /**
     * Returns the mobileNo value from the JSON, not a separate user id.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Object getConsumerLoginId() {
        return consumerLoginId;
    }

    public void setConsumerLoginId(Object consumerLoginId) {
        this.consumerLoginId = consumerLoginId;
    }

    public Object getCreated() {
        return created;
    }

    public void setCreated(Object created) {
        this.created = created;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public Object getUpdated() {
        return updated;
    }

    public void setUpdated(Object updated) {
        this.updated = updated;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Object getIsActive() {
        return isActive;
    }

    public void setIsActive(Object isActive) {
        this.isActive = isActive;
    }

    public Object getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(Object userPwd) {
        this.userPwd = userPwd;
    }

    public Object getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(Object loginStatus) {
        this.loginStatus = loginStatus;
    }

    public Object getLoginAttempt() {
        return loginAttempt;
    }

    public void setLoginAttempt(Object loginAttempt) {
        this.loginAttempt = loginAttempt;
    }

    public Object getLoginOTP() {
        return loginOTP;
    }

    public void setLoginOTP(Object loginOTP) {
        this.loginOTP = loginOTP;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getAccountNonExpired() {
        return accountNonExpired;
    }

    public void setAccountNonExpired(Object accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public Object getAccountNonLocked() {
        return accountNonLocked;
    }

    public void setAccountNonLocked(Object accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public Object getCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    public void setCredentialsNonExpired(Object credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public String getLastLoggedInDate() {
        return lastLoggedInDate;
    }

    public void setLastLoggedInDate(String lastLoggedInDate) {
        this.lastLoggedInDate = lastLoggedInDate;
    }

}
