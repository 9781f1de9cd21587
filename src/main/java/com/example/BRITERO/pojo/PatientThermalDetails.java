/*
 * Serializable patient record with full name, gender, date of birth and mobile number, each a
 * plain string with a getter and setter.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class PatientThermalDetails implements Serializable {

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

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    /**
     * These three fields are declared after their accessors; each starts as null until its setter
     * runs.
     */
    private String gender;
    private String DateOfBirth;
    private String MobileNumber;





}
