/*
 * Serializable patient record with full name, gender, date of birth, patient id and doe, each a
 * plain string with a getter and setter. Every field starts as null until set. Field names mix
 * capitalized and lowercase forms, so the setters for the capitalized ones assign without this.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class PatientFullBodyReport implements Serializable {

    private String FullName;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    private String gender;
    private String DateOfBirth;
    /**
     * PatientId and doe are declared here, after the accessors above; Java field order has no
     * effect on behaviour.
     */
    private String PatientId;
    private  String doe;

    public String getDoe() {
        return doe;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }


}
