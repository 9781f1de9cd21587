/*
 * Holds one test record as Strings: personal details, seven position readings, leg and measurement
 * fields, and sync statuses, nearly all set and read through plain accessors with no checks.
 * getVPT is the one derived value: on each call it averages the non-zero readings among Position1
 * to Position6 that parse as numbers and formats the result, falling back to the stored VPT when
 * no such average exists. toString prints stored fields only.
 */
package com.example.BRITERO.pojo;

public class TestReportPojo {
    private String historyStatus;
    /**
     * Id, DoctorNumber, UserId and the fields from TestDate to TPT have package access, so other
     * classes in com.example.BRITERO.pojo can read and write them directly, skipping the
     * accessors.
     */
    String Id;
    String DoctorNumber;
    private String bmi;
    private String city;
    private String diabetestype;
    private String dob;
    private String doe;
    private String gender;
    private String height;
    private String mobile;
    private String name;
    private String ocupation;
    private String weight;
    /**
     * Positions are text that getVPT parses on each call with Float.parseFloat, which trims
     * surrounding whitespace: " 7 " and "12.5" are used, while "1,5" fails and is skipped.
     */
    private String Position1;
    private String Position2;
    private String Position3;
    private String Position4;
    private String Position5;
    private String Position6;
    private String Position7;
    /**
     * Starts as "Foot-Vibration", the same default Registerdata uses; setPosFromType can replace
     * it, including with null.
     */
    private String PosFromType = "Foot-Vibration";
    private String testType;
    /**
     * These sync statuses are independent strings; nothing in this class derives them from or
     * relates them to the unsync statuses in Registerdata.
     */
    private String doctorSyncStatus;
    private String patientSyncStatus;
    private String positionSyncStatus;
    /**
     * Id and UserId are separate fields with separate accessors, and nothing here links one to the
     * other.
     */
    String UserId;
    String TestDate;
    String LegType;
    String LegPosition;
    /**
     * StringX and StringY are each held as one string; this class neither splits nor parses them.
     */
    String StringX;
    String StringY;
    String InflectionPoint;
    String InflectionSlope;
    String MaxDisp;
    String MaxForce;
    String AvgSlope;
    String PPT;
    /**
     * Written by setVPT and printed by toString as is; getVPT returns it only when positions 1-6
     * yield no non-zero average, so the printed and returned values can differ.
     */
    String VPT;
    String TPT;

    public String getAvgSlope() {
        return AvgSlope;
    }

    public String getBmi() {
        return bmi;
    }

    public String getCity() {
        return city;
    }

    public String getDiabetestype() {
        return diabetestype;
    }

    public String getDob() {
        return dob;
    }

    public String getDoctorNumber() {
        return DoctorNumber;
    }

    public String getDoctorSyncStatus() {
        return doctorSyncStatus;
    }

    public String getDoe() {
        return doe;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getHistoryStatus() {
        return historyStatus;
    }

    public String getId() {
        return Id;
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

    public String getOcupation() {
        return ocupation;
    }

    /**
     * Unlike getVPT, getPPT and getTPT return the stored fields with no computation.
     */
    public String getPPT() {
        return PPT;
    }

    public String getPatientSyncStatus() {
        return patientSyncStatus;
    }

    public String getPosFromType() {
        return PosFromType;
    }

    public String getPosition1() {
        return Position1;
    }

    public String getPosition2() {
        return Position2;
    }

    public String getPosition3() {
        return Position3;
    }

    public String getPosition4() {
        return Position4;
    }

    public String getPosition5() {
        return Position5;
    }

    public String getPosition6() {
        return Position6;
    }

    public String getPosition7() {
        return Position7;
    }

    public String getPositionSyncStatus() {
        return positionSyncStatus;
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

    public String getTestType() {
        return testType;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Computed on every call and never cached, and Position7 is not part of the average. Example
     * with whole-number strings: positions "10", "0", "20", "", "abc", "30" give a sum of 60 over
     * 3 counted values and return "20.00". The zero adds nothing and is not counted, while
     * unset, blank and non-numeric entries are skipped.
     */
    public String getVPT() {
        // Average of the non-zero positions 1-6; falls back to the stored VPT
        float vptAvgAll = 0f;
        // count takes only positions that parse as non-zero numbers, and it is the divisor.
        int count = 0;
        // Each position is parsed twice, to add and to test for zero; the test only runs after the
        // first parse succeeded, so a position is either added and judged or skipped whole. A null
        // position throws NullPointerException and a non-numeric one NumberFormatException, and
        // both are swallowed.
        try {
            // Positions are read through their getters rather than the fields, so a change to what
            // a position getter returns also changes the average.
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition1()));
            if (Float.parseFloat(getPosition1()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        try {
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition2()));
            // A negative reading parses, is added and is counted as non-zero, so it lowers the
            // average: "10" and "-4" give 6 over 2 and return "3.00".
            if (Float.parseFloat(getPosition2()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        try {
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition3()));
            if (Float.parseFloat(getPosition3()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        try {
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition4()));
            if (Float.parseFloat(getPosition4()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        try {
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition5()));
            if (Float.parseFloat(getPosition5()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        try {
            vptAvgAll = vptAvgAll + (Float.parseFloat(getPosition6()));
            if (Float.parseFloat(getPosition6()) != 0) {
                count++;
            }
        } catch (NumberFormatException | NullPointerException e) {
        }

        // count is an int and vptAvgAll a float, so this is float division. With count == 0 it yields NaN
        // rather than throwing, and the count != 0 check below keeps NaN from being returned.
        try {
            vptAvgAll = vptAvgAll / count;
        } catch (NumberFormatException e) {
        }
        // A zero average also falls back. For example, six "0" positions leave count at 0 and return
        // VPT, which may itself be null.
        if (count != 0 && vptAvgAll != 0) {
            // %.2f rounds to two decimals in the JVM's default locale: a sum of 25 over 3 gives
            // "8.33", written "8,33" where the locale uses a comma.
            return String.format("%.2f", vptAvgAll);
        } else {
            // Readings can cancel out: "5" and "-5" count 2 but average 0, so VPT comes back here
            // instead of "0.00".
            return VPT;
        }


    }

    public String getWeight() {
        return weight;
    }

    public void setAvgSlope(String avgSlope) {
        AvgSlope = avgSlope;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDiabetestype(String diabetestype) {
        this.diabetestype = diabetestype;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoctorNumber(String doctorNumber) {
        DoctorNumber = doctorNumber;
    }

    public void setDoctorSyncStatus(String doctorSyncStatus) {
        this.doctorSyncStatus = doctorSyncStatus;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHistoryStatus(String historyStatus) {
        this.historyStatus = historyStatus;
    }

    public void setId(String id) {
        Id = id;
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

    public void setOcupation(String ocupation) {
        this.ocupation = ocupation;
    }

    public void setPPT(String PPT) {
        this.PPT = PPT;
    }

    public void setPatientSyncStatus(String patientSyncStatus) {
        this.patientSyncStatus = patientSyncStatus;
    }

    public void setPosFromType(String posFromType) {
        PosFromType = posFromType;
    }

    /**
     * Position setters take any text, numeric or not; getVPT later skips whatever won't parse.
     */
    public void setPosition1(String position1) {
        Position1 = position1;
    }

    public void setPosition2(String position2) {
        Position2 = position2;
    }

    public void setPosition3(String position3) {
        Position3 = position3;
    }

    public void setPosition4(String position4) {
        Position4 = position4;
    }

    public void setPosition5(String position5) {
        Position5 = position5;
    }

    public void setPosition6(String position6) {
        Position6 = position6;
    }

    public void setPosition7(String position7) {
        Position7 = position7;
    }

    public void setPositionSyncStatus(String positionSyncStatus) {
        this.positionSyncStatus = positionSyncStatus;
    }

    public void setStringX(String stringX) {
        StringX = stringX;
    }

    public void setStringY(String stringY) {
        StringY = stringY;
    }

    public void setTPT(String TPT) {
        this.TPT = TPT;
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

    /**
     * The stored text comes back from getVPT unformatted, so "20" set here returns as "20" while a
     * computed average of 20 returns as "20.00".
     */
    public void setVPT(String VPT) {
        this.VPT = VPT;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Lists fields in an order of its own, starting with Id and the measurement fields and ending
     * with the sync statuses, and writes an unset field as 'null'.
     */
    @Override
    public String toString() {
        return "TestReportPojo{" +
                "Id='" + Id + '\'' +
                ", DoctorNumber='" + DoctorNumber + '\'' +
                ", UserId='" + UserId + '\'' +
                ", TestDate='" + TestDate + '\'' +
                ", LegType='" + LegType + '\'' +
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
                ", bmi='" + bmi + '\'' +
                ", city='" + city + '\'' +
                ", diabetestype='" + diabetestype + '\'' +
                ", dob='" + dob + '\'' +
                ", doe='" + doe + '\'' +
                ", gender='" + gender + '\'' +
                ", height='" + height + '\'' +
                ", historyStatus='" + historyStatus + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", ocupation='" + ocupation + '\'' +
                ", weight='" + weight + '\'' +
                ", Position1='" + Position1 + '\'' +
                ", Position2='" + Position2 + '\'' +
                ", Position3='" + Position3 + '\'' +
                ", Position4='" + Position4 + '\'' +
                ", Position5='" + Position5 + '\'' +
                ", Position6='" + Position6 + '\'' +
                ", Position7='" + Position7 + '\'' +
                ", PosFromType='" + PosFromType + '\'' +
                ", testType='" + testType + '\'' +
                ", doctorSyncStatus='" + doctorSyncStatus + '\'' +
                ", patientSyncStatus='" + patientSyncStatus + '\'' +
                ", positionSyncStatus='" + positionSyncStatus + '\'' +
                '}';
    }
}
