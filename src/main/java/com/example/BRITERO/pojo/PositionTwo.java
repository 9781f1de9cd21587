/*
 * Holds a test record as strings: the same fourteen patient and measurement fields as
 * PositionThree to PositionFive, plus PPT, VPT, TPT and position1 to position6. Each getter
 * returns its field as stored and each setter stores its argument with no parsing, so all fields
 * start null. getVPT here returns the stored VPT and does not average the positions. Unlike
 * Position, it has no position7, PosFromType or doctor number.
 */
package com.example.BRITERO.pojo;

public class PositionTwo {

    private String UserId;
    private String name;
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
    /**
     * PPT, VPT and TPT are stored apart from the positions: setting position1 to position6 leaves
     * VPT as it was.
     */
    private String PPT;
    private String VPT;
    private String TPT;
    /**
     * There are only six position fields, so a position7 value from Position has no field to go
     * into in this class.
     */
    private String position1;
    private String position2;
    private String position3;
    private String position4;
    private String position5;
    private String position6;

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

    public String getPPT() {
        return PPT;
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

    public String getStringX() {
        return StringX;
    }

    public String getStringY() {
        return StringY;
    }

    public String getTPT() {
        return TPT;
    }

    public String getTestDate() {
        return TestDate;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Returns VPT exactly as set, or null if setVPT was never called; the report class's getVPT
     * averages positions instead.
     */
    public String getVPT() {
        return VPT;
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

    /**
     * this. is required here because the parameter PPT has the same name as the field, and without
     * it the assignment would write the parameter to itself.
     */
    public void setPPT(String PPT) {
        this.PPT = PPT;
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

    public void setStringX(String stringX) {
        StringX = stringX;
    }

    public void setStringY(String stringY) {
        StringY = stringY;
    }

    /**
     * Same reason as setPPT: the parameter TPT shadows the field, so this.TPT is what writes the
     * field.
     */
    public void setTPT(String TPT) {
        this.TPT = TPT;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    public void setUserId(String userId) {
        // The field UserId and the parameter userId differ only in case, so no this. is needed
        // here.
        UserId = userId;
    }

    public void setVPT(String VPT) {
        this.VPT = VPT;
    }
}
