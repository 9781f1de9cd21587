package com.example.BRITERO.pojo;

/**
 * One test type of a history entry: its name, tag and message, all null until set.
 */
public class HistoryTestType {
    private String name;
    private String testTag;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTestTag() {
        return testTag;
    }

    public void setTestTag(String testTag) {
        this.testTag = testTag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
