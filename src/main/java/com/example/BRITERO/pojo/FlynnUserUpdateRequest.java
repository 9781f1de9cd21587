/*
 * Holds a patient MRN, screening date, screening status and report URL, set once by the
 * constructor under these field names; no getters are declared.
 */
package com.example.BRITERO.pojo;

public class FlynnUserUpdateRequest {


    private String patientmrn;
    private String screening_testsdate;
    private String screeningstatus;
    private String reporturl;

    public FlynnUserUpdateRequest(String patientmrn, String date, String status,String reporturl){
        this.patientmrn = patientmrn;
        this.screening_testsdate = date;
        this.screeningstatus = status;
        this.reporturl = reporturl;
    }
}
