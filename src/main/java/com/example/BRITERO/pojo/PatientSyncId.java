/*
 * Serializable patient record carrying a patient id, PtIdInputType, doctor mail id, full name,
 * mobile number and orgId, each a plain string with a getter and setter and null until set. Fields
 * are declared throughout the class next to their accessors.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class
PatientSyncId implements Serializable {

    /**
     * Capitalized fields such as PatientId and PtIdInputType are assigned by their setters without
     * this, while lowercase ones like orgId use this.
     */
    private String PatientId;
    private String PtIdInputType;

    public String getDoctorMailId() {
        return doctorMailId;
    }

    public void setDoctorMailId(String doctorMailId) {
        this.doctorMailId = doctorMailId;
    }

    private String doctorMailId;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    private String FullName;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    private String MobileNumber;

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPtIdInputType() {
        return PtIdInputType;
    }

    public void setPtIdInputType(String ptIdInputType) {
        PtIdInputType = ptIdInputType;
    }



}
