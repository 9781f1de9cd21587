/*
 * Carries one patient's test record as strings, with accessors for identity, leg type, test date,
 * device and test type, VPT and position1 to position7, plus a toString that prints every field.
 * The class is Serializable and holds only String fields, so default Java serialization writes all
 * of them. Unlike the report class, getVPT here returns the stored VPT unchanged and computes
 * nothing from the positions. deviceType and testType start as empty strings and PosFromType as
 * "Foot"; the rest start null.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class Position implements Serializable {

    private String UserId;
    private String name;
    private String doctorNumber;
    private String mobile;
    private String dob;
    private String LegType;
    private String TestDate;
    private String LegPosition;
    private String StringX;
    private String StringY;
    private String InflectionPoint;
    private String InflectionSlope;
    private String MaxDisp;
    private String MaxForce;
    private String AvgSlope;
    private String PPT;
    private String VPT;
    private String TPT;
    private String position1;
    private String position2;
    private String position3;
    private String position4;
    private String position5;
    private String position6;
    private String position7;
    /**
     * Stays "Foot" until setPosFromType replaces it, with null if that is what is passed.
     */
    private String PosFromType = "Foot";

    /**
     * Defaults to an empty string rather than null, so a caller reading it before setDeviceType
     * gets "" and toString prints deviceType=''.
     */
    private String deviceType="";

    /**
     * Empty-string default, the same as deviceType, so getTestType returns "" until it is set.
     */
    private String testType="";

    public String getDeviceType() {
        return deviceType;
    }

    public String getDob() {
        return dob;
    }

    public String getDoctorNumber() {
        return doctorNumber;
    }

    public String getLegType() {
        return LegType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPosFromType() {
        return PosFromType;
    }

    public String getPosition1() {
        return position1;
    }

    public String getPosition2() {
        return position2;
    }

    public String getPosition3() {
        return position3;
    }

    public String getPosition4() {
        return position4;
    }

    public String getPosition5() {
        return position5;
    }

    public String getPosition6() {
        return position6;
    }

    public String getPosition7() {
        return position7;
    }

    public String getTestDate() {
        return TestDate;
    }

    public String getTestType() {
        return testType;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Returns VPT exactly as it was set; no averaging of position1 to position7 happens here.
     */
    public String getVPT() {
        return VPT;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoctorNumber(String doctorNumber) {
        this.doctorNumber = doctorNumber;
    }

    /**
     * No this. is needed: the parameter legType differs in case from the field LegType, and Java
     * is case-sensitive, so the bare name on the left is the field.
     */
    public void setLegType(String legType) {
        LegType = legType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosFromType(String posFromType) {
        PosFromType = posFromType;
    }

    public void setPosition1(String position1) {
        this.position1 = position1;
    }

    public void setPosition2(String position2) {
        this.position2 = position2;
    }

    public void setPosition3(String position3) {
        this.position3 = position3;
    }

    public void setPosition4(String position4) {
        this.position4 = position4;
    }

    public void setPosition5(String position5) {
        this.position5 = position5;
    }

    public void setPosition6(String position6) {
        this.position6 = position6;
    }

    public void setPosition7(String position7) {
        this.position7 = position7;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setVPT(String VPT) {
        this.VPT = VPT;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, each value wrapped in single quotes; string
        // concatenation turns a null field into the text null, so unset fields print as 'null'.
        return "Position{" +
                "UserId='" + UserId + '\'' +
                ", name='" + name + '\'' +
                ", doctorNumber='" + doctorNumber + '\'' +
                ", mobile='" + mobile + '\'' +
                ", dob='" + dob + '\'' +
                ", LegType='" + LegType + '\'' +
                ", TestDate='" + TestDate + '\'' +
                ", LegPosition='" + LegPosition + '\'' +
                ", StringX='" + StringX + '\'' +
                ", StringY='" + StringY + '\'' +
                ", InflectionPoint='" + InflectionPoint + '\'' +
                ", InflectionSlope='" + InflectionSlope + '\'' +
                ", MaxDisp='" + MaxDisp + '\'' +
                ", MaxForce='" + MaxForce + '\'' +
                ", AvgSlope='" + AvgSlope + '\'' +
                ", PPT='" + PPT + '\'' +
                ", VPT='" + VPT + '\'' +
                ", TPT='" + TPT + '\'' +
                ", position1='" + position1 + '\'' +
                ", position2='" + position2 + '\'' +
                ", position3='" + position3 + '\'' +
                ", position4='" + position4 + '\'' +
                ", position5='" + position5 + '\'' +
                ", position6='" + position6 + '\'' +
                ", position7='" + position7 + '\'' +
                ", PosFromType='" + PosFromType + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", testType='" + testType + '\'' +
                '}';
    }
}
