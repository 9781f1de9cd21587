/*
 * Pairs a test-type name with an int image value, both fixed at construction and only read
 * afterwards through getters.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

public class TestType implements Serializable {
    private String testType;

    private int image;

    public TestType(String testType, int image) {
        this.testType = testType;
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public String getTestType() {
        return testType;
    }
}
