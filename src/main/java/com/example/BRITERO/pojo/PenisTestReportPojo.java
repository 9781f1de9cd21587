/*
 * Holds one patient's details and one test's readings as plain strings, set and read through
 * paired accessors that check nothing, so any field may be null. Every getter returns its field
 * unchanged except getVPT, which works out a value from position1 to position6. getVPT falls back
 * to the stored vpt only when that value comes out as zero. posFromType starts as "Foot" and all
 * other fields start null. No call order is needed: getVPT reads the positions fresh on each call,
 * so setting a position after setVPT still changes what getVPT returns.
 */
package com.example.BRITERO.pojo;

public class PenisTestReportPojo {

    /**
     * id, DoctorNumber, userId and the measurement fields up to stringY have no access modifier,
     * so other classes in this package can read vpt straight from the field and so skip the
     * averaging that getVPT applies.
     */
    String id;
    String  DoctorNumber;
    String userId;
    String  AvgSlope,InflectionPoint,InflectionSlope,MaxDisp,MaxForce,ppt,vpt,tpt;
    String testDate,legType,legPosition,stringX,stringY;
    /**
     * position1 to position6 feed the average in getVPT; position7 is stored and returned as set
     * but takes no part in that average.
     */
    private String position1, position2, position3, position4, position5, position6, position7;
    /**
     * The only field with a default value; setPosFromType can replace it with any value, null
     * included.
     */
    private String posFromType="Foot";
    private String name;
    private String dob;
    private String gender;
    private String mobile;
    private String height;
    private String weight;
    private String historyStatus;
    private String diabetestype;
    private String doe;
    private String bmi;
    private String ocupation;
    private String city;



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
        return id;
    }

    public String getInflectionPoint() {
        return InflectionPoint;
    }

    public String getInflectionSlope() {
        return InflectionSlope;
    }

    public String getLegPosition() {
        return legPosition;
    }

    public String getLegType() {
        return legType;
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

    public String getPPT() {
        return ppt;
    }

    public String getPosFromType() {
        return posFromType;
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

    public String getStringX() {
        return stringX;
    }

    public String getStringY() {
        return stringY;
    }

    public String getTPT() {
        return tpt;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Averages the readings among position1 to position6 that parse and are not zero, and formats
     * the result with two decimals. A zero reading adds nothing to the sum and is not counted, so
     * zeros never pull the average down. Example: positions "10", "20", "0", null, "abc", "30"
     * give sum 60 and counter 3, so the method returns "20.00". String.format uses the default
     * locale, so the decimal separator follows that locale.
     */
    public String getVPT() {
        Float sum = 0f;
        int counter = 0;

        try {
            // Each block is independent. An unset or unparsable position only skips that
            // position, and the others still add to the sum.
            sum += Float.parseFloat(getPosition1());
            // The value is parsed a second time here; a zero gets through the sum line above but
            // is not counted, and that keeps it out of the divisor.
            if(Float.parseFloat(getPosition1())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}

        try {
            sum += Float.parseFloat(getPosition2());
            if(Float.parseFloat(getPosition2())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}

        try {
            sum += Float.parseFloat(getPosition3());
            if(Float.parseFloat(getPosition3())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}
        try {
            sum += Float.parseFloat(getPosition4());
            if(Float.parseFloat(getPosition4())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}
        try {
            sum += Float.parseFloat(getPosition5());
            if(Float.parseFloat(getPosition5())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}
        try {
            sum += Float.parseFloat(getPosition6());
            if(Float.parseFloat(getPosition6())!=0) counter++;
        }
        catch(NumberFormatException | NullPointerException ignored) {}

        try {
            // no non-zero position: keep the sum instead of producing NaN or Infinity
            if (counter != 0) sum = sum/counter;
        }
        catch (NumberFormatException ignored) {
        }
        // Zero here means either that no reading was usable or that the readings cancel out, such
        // as "5" and "-5" (sum 0, counter 2, average 0); both cases return the stored vpt, which
        // is null if setVPT was never called.
        if(sum!=0) {
            return String.format("%.2f", sum);
        }
        else {
            return vpt;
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
        this.id = id;
    }

    public void setInflectionPoint(String inflectionPoint) {
        InflectionPoint = inflectionPoint;
    }

    public void setInflectionSlope(String inflectionSlope) {
        InflectionSlope = inflectionSlope;
    }

    public void setLegPosition(String legPosition) {
        this.legPosition = legPosition;
    }

    public void setLegType(String legType) {
        this.legType = legType;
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

    public void setPPT(String ppt) {
        this.ppt = ppt;
    }

    public void setPosFromType(String posFromType) {
        this.posFromType = posFromType;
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

    public void setStringX(String stringX) {
        this.stringX = stringX;
    }

    public void setStringY(String stringY) {
        this.stringY = stringY;
    }

    public void setTPT(String tpt) {
        this.tpt = tpt;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the fallback value; getVPT returns it only when positions 1 to 6 have no usable
     * reading or average to zero, and otherwise ignores it.
     */
    public void setVPT(String vpt) {
        this.vpt = vpt;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
