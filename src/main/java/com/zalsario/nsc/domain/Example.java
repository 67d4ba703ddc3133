/*
 * Groups one request reference number with three form-section objects. Nothing here creates those
 * objects, so each stays null until its setter is called and readers must allow for a missing
 * section.
 */
package com.zalsario.nsc.domain;

public class Example {
    private String reqRefNo;
    private Form1Data form1Data;
    private Form2Data form2Data;
    private Form3Data form3Data;

    public String getReqRefNo() {
        return reqRefNo;
    }

    public void setReqRefNo(String reqRefNo) {
        this.reqRefNo = reqRefNo;
    }

    public Form1Data getForm1Data() {
        return form1Data;
    }

    public void setForm1Data(Form1Data form1Data) {
        this.form1Data = form1Data;
    }

    public Form2Data getForm2Data() {
        return form2Data;
    }

    public void setForm2Data(Form2Data form2Data) {
        this.form2Data = form2Data;
    }

    public Form3Data getForm3Data() {
        return form3Data;
    }

    public void setForm3Data(Form3Data form3Data) {
        this.form3Data = form3Data;
    }


}
