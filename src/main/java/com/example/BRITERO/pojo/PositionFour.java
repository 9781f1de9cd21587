/*
 * Holds one test record as fourteen strings, with the same fields and accessors as PositionFive:
 * identity (UserId, name, mobile, dob), LegType, TestDate, LegPosition, StringX, StringY and five
 * measurement values. Getters return the stored value and setters store the argument as given,
 * null included, with nothing parsed or checked. All fields start null, and there are no position
 * readings, VPT or doctor number.
 */
package com.example.BRITERO.pojo;

public class PositionFour {

    private String UserId;
    private String name;
    private String mobile;
    private String dob;
    /**
     * Capitalised fields such as LegType and TestDate are reached through getLegType and
     * getTestDate; the accessor names do not repeat the field casing.
     */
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

    public String getAvgSlope() {
        return AvgSlope;
    }

    public String getDob() {
        return dob;
    }

    public String getInflectionPoint() {
        return InflectionPoint;
    }

    public String getInflectionSlope() {
        return InflectionSlope;
    }

    public String getLegPosition() {
        return LegPosition;
    }

    public String getLegType() {
        return LegType;
    }

    public String getMaxDisp() {
        return MaxDisp;
    }

    public String getMaxForce() {
        return MaxForce;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getStringX() {
        return StringX;
    }

    public String getStringY() {
        return StringY;
    }

    public String getTestDate() {
        return TestDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setAvgSlope(String avgSlope) {
        AvgSlope = avgSlope;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setInflectionPoint(String inflectionPoint) {
        InflectionPoint = inflectionPoint;
    }

    public void setInflectionSlope(String inflectionSlope) {
        InflectionSlope = inflectionSlope;
    }

    public void setLegPosition(String legPosition) {
        // The parameter legPosition and the field LegPosition differ only in case, which is enough
        // for the bare assignment to write the field.
        LegPosition = legPosition;
    }

    public void setLegType(String legType) {
        LegType = legType;
    }

    public void setMaxDisp(String maxDisp) {
        MaxDisp = maxDisp;
    }

    public void setMaxForce(String maxForce) {
        MaxForce = maxForce;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStringX(String stringX) {
        StringX = stringX;
    }

    public void setStringY(String stringY) {
        StringY = stringY;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
