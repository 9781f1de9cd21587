/*
 * Holds one history entry: test date, name, phone numbers, a single test type and a list of test
 * types.
 */
package com.example.BRITERO.pojo;

import java.util.ArrayList;

public class HistoryPojo {


    /**
     * Starts as an empty list rather than null; setTestTypes replaces the list object rather than
     * copying entries into it.
     */
    private ArrayList<HistoryTestType> testTypes = new ArrayList<>();

    public String getTestDate() {
        return TestDate;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    private String TestDate;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    private String Name;
    /**
     * PhoneNumber and phoneNumber are two separate fields: getPhoneNumber and setPhoneNumber use
     * the capitalized one, while the V2 accessors use the lowercase one.
     */
    private String PhoneNumber;
    private String phoneNumber;

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * Defaults to "Foot-Vibration" until setTestType replaces it.
     */
    private String testType = "Foot-Vibration";

    public ArrayList<HistoryTestType> getTestTypes() {
        return testTypes;
    }

    public void setTestTypes(ArrayList<HistoryTestType> testTypes) {
        this.testTypes = testTypes;
    }

    public String getPhoneNumberV2() {
        return phoneNumber;
    }

    public void setPhoneNumberV2(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }



}
