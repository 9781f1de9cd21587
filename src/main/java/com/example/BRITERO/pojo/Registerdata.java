/*
 * Holds one record as twenty-nine String fields named for personal details, test details, unsync
 * statuses and doctor details, each with a plain getter and setter. Only PosFromType starts with a
 * value; every other field is null until its setter runs. Nothing here validates input or relates
 * fields to one another, and the class has no toString, so ReferralDoctorRow's printed form shows
 * only this object's identity.
 */
package com.example.BRITERO.pojo;

public class Registerdata {
    private String name;
    private String mobile;
    private String gender;
    private String dob;
    /**
     * bmi is stored as given; nothing here derives it from height and weight, so the three can
     * disagree unless callers keep them in step.
     */
    private String bmi;
    private String diabetestype;
    private String city;
    private String doe;
    private String ocupation;
    private String height;
    private String weight;
    /**
     * ulcerhistory, testdate and uploadstatus are reached through getUlcerHistory, getTestDate and
     * getUploadStatus, so tools reading bean properties see ulcerHistory, testDate and
     * uploadStatus, names that differ from the fields in case.
     */
    private String ulcerhistory;
    private String underMedication;
    private String medicationMessaage;
    private String testdate;
    /**
     * The only initialised field: a new instance reports "Foot-Vibration" until setPosFromType
     * replaces it, and passing null there leaves null with no return to the default.
     */
    private String PosFromType="Foot-Vibration";
    private String id;
    private String uploadstatus;
    /**
     * These three unsync statuses are independent strings; no code here keeps them consistent with
     * each other or with uploadstatus.
     */
    private String doctorUnsyncStatus;
    private String patientUnsyncStatus;
    private String positionUnsyncStatus;

    /**
     * Doctor details are copied into each record as plain strings with no reference to a doctor
     * object, so they stay as set even if the doctor's data changes elsewhere.
     */
    private String doctornumber;
    private String doctorname;
    private String doctorprofession;
    private String doctormailid;
    private String doctorhospitalname;
    private String doctorhospitaladdress;
    private String doctordevicenumber;
    /**
     * testType is separate from PosFromType; setting one does not change the other.
     */
    private String testType;

    public String getPatientUnsyncStatus() {
        return patientUnsyncStatus;
    }

    public void setPatientUnsyncStatus(String patientUnsyncStatus) {
        this.patientUnsyncStatus = patientUnsyncStatus;
    }

    public String getDoctorUnsyncStatus() {
        return doctorUnsyncStatus;
    }

    public void setDoctorUnsyncStatus(String doctorUnsyncStatus) {
        this.doctorUnsyncStatus = doctorUnsyncStatus;
    }

    public String getPositionUnsyncStatus() {
        return positionUnsyncStatus;
    }

    public void setPositionUnsyncStatus(String positionUnsyncStatus) {
        this.positionUnsyncStatus = positionUnsyncStatus;
    }

    public void setUploadStatus(String uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    public String getUploadStatus() {
        return uploadstatus;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBmi() {
        return bmi;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getDoctordevicenumber() {
        return doctordevicenumber;
    }

    public void setDoctordevicenumber(String doctordevicenumber) {
        this.doctordevicenumber = doctordevicenumber;
    }

    public String getDoctorhospitaladdress() {
        return doctorhospitaladdress;
    }

    public void setDoctorhospitaladdress(String doctorhospitaladdress) {
        this.doctorhospitaladdress = doctorhospitaladdress;
    }

    public String getMedicationMessaage() {
        return medicationMessaage;
    }

    public void setMedicationMessaage(String medicationMessaage) {
        this.medicationMessaage = medicationMessaage;
    }

    public String getDoctorhospitalname() {
        return doctorhospitalname;
    }

    public void setDoctorhospitalname(String doctorhospitalname) {
        this.doctorhospitalname = doctorhospitalname;
    }

    public String getDoctormailid() {
        return doctormailid;
    }

    public void setDoctormailid(String doctormailid) {
        this.doctormailid = doctormailid;
    }

    public String getDoctorprofession() {
        return doctorprofession;
    }

    public void setDoctorprofession(String doctorprofession) {
        this.doctorprofession = doctorprofession;
    }

    public String getDoctornumber() {
        return doctornumber;
    }

    public void setDoctornumber(String doctornumber) {
        this.doctornumber = doctornumber;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUlcerHistory() {
        return ulcerhistory;
    }

    public void setUlcerHistory(String ulcerhistory) {
        this.ulcerhistory = ulcerhistory;
    }

    public String getUnderMedication() {
        return underMedication;
    }

    public void setUnderMedication(String underMedication) {
        this.underMedication = underMedication;
    }

    public String getTestDate() {
        return testdate;
    }

    /**
     * The parameter is named date, so the bare field name would also reach the field here; this.
     * only makes the target explicit.
     */
    public void setTestDate(String date) {
        this.testdate = date;
    }

    public String getPosFromType() {
        return PosFromType;
    }

    /**
     * The parameter has the field's exact name, so this. is required; without it the assignment
     * would only change the parameter.
     */
    public void setPosFromType(String PosFromType) {
        this.PosFromType = PosFromType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDiabetestype() {
        return diabetestype;
    }

    public void setDiabetestype(String diabetestype) {
        this.diabetestype = diabetestype;
    }

    public String getDoe() {
        return doe;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getOcupation() {
        return ocupation;
    }

    public void setOcupation(String ocupation) {
        this.ocupation = ocupation;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * id is taken as any string, with no uniqueness or format check here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
