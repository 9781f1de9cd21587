/*
 * Pairs one Registerdata with a separate last-patient id string, both set by the constructor and
 * replaceable later through setters.
 */
package com.example.BRITERO.pojo;

public class ReferralDoctorRow {
    private Registerdata registerdata;
    private String LastPatientId;

    public ReferralDoctorRow(Registerdata registerdata, String lastPatientId) {
        this.registerdata = registerdata;
        LastPatientId = lastPatientId;
    }

    public String getLastPatientId() {
        return LastPatientId;
    }

    public Registerdata getRegisterdata() {
        return registerdata;
    }

    public void setLastPatientId(String lastPatientId) {
        LastPatientId = lastPatientId;
    }

    public void setRegisterdata(Registerdata registerdata) {
        this.registerdata = registerdata;
    }

    /**
     * Embeds registerdata through its own toString; Registerdata declares none, so that part
     * prints as the class name and hash code, or as null when unset.
     */
    @Override
    public String toString() {
        return "ReferralDoctorRow{" +
                "registerdata=" + registerdata +
                ", LastPatientId='" + LastPatientId + '\'' +
                '}';
    }
}
