/*
 * Plain holder for a test date and a name, each a string with a getter and setter, null until set.
 */
package com.example.BRITERO.pojo;

public class HistoryNewPojo {
    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    private String testDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;


}
