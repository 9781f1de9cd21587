/*
 * Groups a doctor number, a patient id and a test id, set once by the constructor and then only
 * read, since the class has no setters.
 */
package com.example.BRITERO.pojo;

public class UnSyncUserTest {
    private String doctorNumber;
    private String patientId;
    private String testId;

    public UnSyncUserTest(String doctorNumber, String patientId, String testId) {
        this.doctorNumber = doctorNumber;
        this.patientId = patientId;
        this.testId = testId;
    }

    public String getDoctorNumber() {
        return doctorNumber;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getTestId() {
        return testId;
    }
}
