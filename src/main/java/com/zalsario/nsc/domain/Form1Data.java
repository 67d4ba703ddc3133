/*
 * Groups the first page's answers into one object: a purpose id, the nested IdentityDoc and eight
 * applicant strings. Every field has a plain getter and setter with no validation, so a field
 * never set stays null when the object is sent.
 */
package com.zalsario.nsc.domain;

/**
 * Page 1 of the application as save/application takes it: purpose, identity card and applicant.
 */
public class Form1Data {
    private String purposeId;
    /**
     * The setter stores the given IdentityDoc reference, so later changes made to that object are
     * seen through this one as well.
     */
    private IdentityDoc identityDoc;
    private String applicantName;
    /**
     * The Hindi name sits next to applicantName as an independent value; neither is derived from
     * the other.
     */
    private String applicantNameHindi;
    private String gender;
    private String fatherName;
    /**
     * HomeDashboardActivity stores the logged-in user's number in Constant.userMobileNo before
     * opening the new-connection screens, which is where this value can come from.
     */
    private String mobileNo;
    private String emailId;
    /**
     * Category and class are two separate strings; nothing here ties one to the other or checks
     * that the pair fits.
     */
    private String consumerCategory;
    private String consumerClass;

    public String getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(String purposeId) {
        this.purposeId = purposeId;
    }

    public IdentityDoc getIdentityDoc() {
        return identityDoc;
    }

    public void setIdentityDoc(IdentityDoc identityDoc) {
        this.identityDoc = identityDoc;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantNameHindi() {
        return applicantNameHindi;
    }

    public void setApplicantNameHindi(String applicantNameHindi) {
        this.applicantNameHindi = applicantNameHindi;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getConsumerCategory() {
        return consumerCategory;
    }

    public void setConsumerCategory(String consumerCategory) {
        this.consumerCategory = consumerCategory;
    }

    public String getConsumerClass() {
        return consumerClass;
    }

    public void setConsumerClass(String consumerClass) {
        this.consumerClass = consumerClass;
    }
}
