/*
 * Mutable holder with the same four fields as Document, but here every field, including the
 * category id and upload file, is typed String. The class itself converts nothing between the two
 * shapes.
 */
package com.zalsario.nsc.domain;

public class IdentityDoc {

    private String docTypeId;
    private String documentNo;
    private String docCategoryId;
    private String uploadFile;

    public String getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(String docTypeId) {
        this.docTypeId = docTypeId;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getDocCategoryId() {
        return docCategoryId;
    }

    public void setDocCategoryId(String docCategoryId) {
        this.docCategoryId = docCategoryId;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

}
