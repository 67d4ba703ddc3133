/*
 * Plain data holder that Gson fills from the bill-details JSON reply. It holds the code string
 * that getBill compares with "200", a message, the list of bill entries whose first element is
 * displayed, and an untyped error value. @SerializedName fixes each JSON key, so renaming a field
 * does not change the key; list stays null when the reply has no list key.
 */
package com.zalsario.htupay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFromGson {



    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("list")
    @Expose
    private List<CustBillDetailDto> list = null;
    @SerializedName("error")
    @Expose
    private Object error;

    public ResponseFromGson() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CustBillDetailDto> getList() {
        return list;
    }

    public void setList(List<CustBillDetailDto> list) {
        this.list = list;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }
}
