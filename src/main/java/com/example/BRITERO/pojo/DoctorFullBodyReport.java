/*
 * Serializable holder for a doctor's name, mobile number and mail id, each a plain string with a
 * getter and setter; the fields are declared after the accessors but behave the same.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class DoctorFullBodyReport implements Serializable {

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

    public String getDocmailId() {
        return docmailId;
    }

    public void setDocmailId(String docmailId) {
        this.docmailId = docmailId;
    }

    private String docmobileno;
    private String docmailId;
}
