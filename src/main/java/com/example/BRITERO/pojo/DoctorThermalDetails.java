/*
 * Serializable holder for a doctor's name and mobile number plus a clinic name and address; each
 * field is a plain string with a getter and a setter and starts as null. The clinic fields start
 * with a capital letter, so their setters assign them without this.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class DoctorThermalDetails implements Serializable {

    private String doctornme;

    public String getDoctornme() {
        return doctornme;
    }

    public void setDoctornme(String doctornme) {
        this.doctornme = doctornme;
    }

    public String getDocmobileno() {
        return docmobileno;
    }

    public void setDocmobileno(String docmobileno) {
        this.docmobileno = docmobileno;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public void setClinicName(String clinicName) {
        ClinicName = clinicName;
    }

    private String docmobileno;
    private String ClinicName;

    public String getClinicAddress() {
        return ClinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        ClinicAddress = clinicAddress;
    }

    private String ClinicAddress;



}
