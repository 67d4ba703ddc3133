/*
 * Mutable holder for one document entry. The type id and number are strings, but the category id
 * and the upload file are untyped Object values, so readers must cast back to whatever type was
 * stored. IdentityDoc keeps the same four fields all as String.
 */
package com.zalsario.nsc.domain;

public class Document {
    private String docTypeId;
    private String documentNo;
    private Object docCategoryId;
    private Object uploadFile;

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

    public Object getDocCategoryId() {
        return docCategoryId;
    }

    public void setDocCategoryId(Object docCategoryId) {
        this.docCategoryId = docCategoryId;
    }

    public Object getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(Object uploadFile) {
        this.uploadFile = uploadFile;
    }

}
