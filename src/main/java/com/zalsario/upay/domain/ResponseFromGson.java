/*
 * Models a JSON reply made of a code, a message, an error and a list of CustBillDetailDto records,
 * filled by Gson.
 */
package com.zalsario.upay.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseFromGson {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Written as java.util.List in full because this package's own List class would shadow the
     * simple name; it stays null when the reply omits the key, so callers must null-check before
     * iterating.
     */
    @SerializedName("list")
    @Expose
    private java.util.List<CustBillDetailDto> list = null;
    @SerializedName("error")
    @Expose
    private Object error;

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

    public java.util.List<CustBillDetailDto> getList() {
        return list;
    }

    public void setList(java.util.List<CustBillDetailDto> list) {
        this.list = list;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

}
