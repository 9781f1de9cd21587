/*
 * Holds one record of thirty-one String fields named for clinic, doctor, subscription, credit,
 * device, organisation and session values, filled through setters and read back through getters.
 * No accessor checks or converts anything, so flags, counts and dates all stay text and any
 * parsing falls to callers. toString lists every field, and the class is Serializable as a whole.
 */
package com.example.BRITERO.pojo;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String; adding a field whose type isn't
 * Serializable would make writing an instance fail with NotSerializableException.
 */
public class ReferalModel implements Serializable {
    /**
     * Fields with capitalised names, like this one, are set by bare name in their setters because
     * each lowercase parameter differs from the field in case; renaming such a parameter to match
     * the field exactly would make the assignment target the parameter and leave the field
     * unchanged.
     */
    private String Id;
    private String ClinicName;
    private String ClinicAddress;
    /**
     * doctornme, docmobileno, docmailId, docdob and ocupation share their names with their setter
     * parameters, so those setters need this. to reach the field.
     */
    private String doctornme;
    private String docmobileno;
    private String docmailId;
    private String docdob;
    private String ocupation;
    private String Qualification;
    /**
     * HasApproved and IsDeleted, like IsSubDoctor and ShowAIImg further down, are stored as
     * strings; nothing here turns them into booleans, so any test depends on the exact text a
     * caller stored, including its case.
     */
    private String HasApproved;
    /**
     * CreatedDate and the other date and time fields take any text with no format enforced, so
     * comparing or ordering them relies on callers writing one consistent format.
     */
    private String CreatedDate;
    private String DeviceNo;
    private String LogoPath;
    private String SubStartDate;
    private String SubEndDate;
    private String IsDeleted;
    /**
     * Credits and SubRemainingDays are text too; any arithmetic needs the caller to parse them,
     * and a null or non-numeric value only fails at that point.
     */
    private String Credits;
    private String SubscriptionPlan;
    private String DeviceType;
    private String CreditSyncTime;
    private String ShowAIImg;
    private String CreditedOn;
    private String SubRemainingDays;
    private String OrgId;
    private String OrgIdChar;
    private String SessionKey;
    private String DocId;
    private String ParentId;
    private String Role;
    private String IsSubDoctor;
    /**
     * LastPatientId also exists in ReferralDoctorRow, where it sits beside a Registerdata; the two
     * are separate fields and nothing here keeps them in step.
     */
    private String LastPatientId;

    /**
     * Getters are ordered alphabetically, not by field, and each returns the stored reference as
     * is, so an unset field reads as null.
     */
    public String getClinicAddress() {
        return ClinicAddress;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getCreditSyncTime() {
        return CreditSyncTime;
    }

    public String getCreditedOn() {
        return CreditedOn;
    }

    public String getCredits() {
        return Credits;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getDocId() {
        return DocId;
    }

    public String getDocdob() {
        return docdob;
    }

    public String getDocmailId() {
        return docmailId;
    }

    public String getDocmobileno() {
        return docmobileno;
    }

    public String getDoctornme() {
        return doctornme;
    }

    public String getHasApproved() {
        return HasApproved;
    }

    public String getId() {
        return Id;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public String getIsSubDoctor() {
        return IsSubDoctor;
    }

    public String getLastPatientId() {
        return LastPatientId;
    }

    public String getLogoPath() {
        return LogoPath;
    }

    public String getOcupation() {
        return ocupation;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgIdChar() {
        return OrgIdChar;
    }

    public String getParentId() {
        return ParentId;
    }

    public String getQualification() {
        return Qualification;
    }

    public String getRole() {
        return Role;
    }

    public String getSessionKey() {
        return SessionKey;
    }

    public String getShowAIImg() {
        return ShowAIImg;
    }

    public String getSubEndDate() {
        return SubEndDate;
    }

    public String getSubRemainingDays() {
        return SubRemainingDays;
    }

    public String getSubStartDate() {
        return SubStartDate;
    }

    public String getSubscriptionPlan() {
        return SubscriptionPlan;
    }

    /**
     * Setters, also alphabetical, overwrite the field with whatever is passed, including null or
     * an empty string.
     */
    public void setClinicAddress(String clinicAddress) {
        ClinicAddress = clinicAddress;
    }

    public void setClinicName(String clinicName) {
        ClinicName = clinicName;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setCreditSyncTime(String creditSyncTime) {
        CreditSyncTime = creditSyncTime;
    }

    public void setCreditedOn(String creditedOn) {
        CreditedOn = creditedOn;
    }

    public void setCredits(String credits) {
        Credits = credits;
    }

    public void setDeviceNo(String deviceNo) {
        DeviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public void setDocdob(String docdob) {
        this.docdob = docdob;
    }

    public void setDocmailId(String docmailId) {
        this.docmailId = docmailId;
    }

    public void setDocmobileno(String docmobileno) {
        this.docmobileno = docmobileno;
    }

    public void setDoctornme(String doctornme) {
        this.doctornme = doctornme;
    }

    public void setHasApproved(String hasApproved) {
        HasApproved = hasApproved;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setIsSubDoctor(String isSubDoctor) {
        IsSubDoctor = isSubDoctor;
    }

    public void setLastPatientId(String lastPatientId) {
        LastPatientId = lastPatientId;
    }

    public void setLogoPath(String logoPath) {
        LogoPath = logoPath;
    }

    public void setOcupation(String ocupation) {
        this.ocupation = ocupation;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public void setOrgIdChar(String orgIdChar) {
        OrgIdChar = orgIdChar;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    public void setRole(String role) {
        Role = role;
    }

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    public void setShowAIImg(String showAIImg) {
        ShowAIImg = showAIImg;
    }

    public void setSubEndDate(String subEndDate) {
        SubEndDate = subEndDate;
    }

    public void setSubRemainingDays(String subRemainingDays) {
        SubRemainingDays = subRemainingDays;
    }

    public void setSubStartDate(String subStartDate) {
        SubStartDate = subStartDate;
    }

    public void setSubscriptionPlan(String subscriptionPlan) {
        SubscriptionPlan = subscriptionPlan;
    }

    /**
     * Builds one line listing all thirty-one fields in declaration order as Label='value'; an
     * unset field shows as 'null', because string concatenation writes a null reference as that
     * text. The labels are literals, so renaming a field leaves its old label in the output until
     * the literal is edited too.
     */
    @Override
    public String toString() {
        return "ReferalModel{" +
                "Id='" + Id + '\'' +
                ", ClinicName='" + ClinicName + '\'' +
                ", ClinicAddress='" + ClinicAddress + '\'' +
                ", doctornme='" + doctornme + '\'' +
                ", docmobileno='" + docmobileno + '\'' +
                ", docmailId='" + docmailId + '\'' +
                ", docdob='" + docdob + '\'' +
                ", ocupation='" + ocupation + '\'' +
                ", Qualification='" + Qualification + '\'' +
                ", HasApproved='" + HasApproved + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", DeviceNo='" + DeviceNo + '\'' +
                ", LogoPath='" + LogoPath + '\'' +
                ", SubStartDate='" + SubStartDate + '\'' +
                ", SubEndDate='" + SubEndDate + '\'' +
                ", IsDeleted='" + IsDeleted + '\'' +
                ", Credits='" + Credits + '\'' +
                ", SubscriptionPlan='" + SubscriptionPlan + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", CreditSyncTime='" + CreditSyncTime + '\'' +
                ", ShowAIImg='" + ShowAIImg + '\'' +
                ", CreditedOn='" + CreditedOn + '\'' +
                ", SubRemainingDays='" + SubRemainingDays + '\'' +
                ", OrgId='" + OrgId + '\'' +
                ", OrgIdChar='" + OrgIdChar + '\'' +
                ", SessionKey='" + SessionKey + '\'' +
                ", DocId='" + DocId + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", Role='" + Role + '\'' +
                ", IsSubDoctor='" + IsSubDoctor + '\'' +
                ", LastPatientId='" + LastPatientId + '\'' +
                '}';
    }
}
