/*
 * Carries one contact record as plain strings, together with the list of OtherNumbers attached to
 * it. The constructor takes every field in one call, in a fixed order, and the getters and setters
 * then read or replace single fields. Nothing is parsed or validated: age, zip, status and the
 * rescheduled flag stay as text. Each getter returns exactly what was last stored, null included.
 */
package com.solderel.app.calley.bean;

import java.util.ArrayList;

public class RawServerList {
    /**
     * Core contact and call fields; having no initializer, each is null until the constructor or a
     * setter assigns it.
     */
    String address,age,company,email,feedbackId,feedbackdesc,feedbackname,callId,inputNotes,isRescheduled,martialStatus,name,notes,phone,reason,status,title,zip;
    /**
     * Starts as an empty list, but the constructor replaces it with whatever list is passed, so
     * passing null leaves the record with no list and a caller iterating getListOfNumber would
     * then fail.
     */
    ArrayList<OtherNumbers> listOfNumber=new ArrayList<>();
    /**
     * These nine fields start as empty strings, but the only constructor assigns every one of
     * them, so a null argument replaces the empty default with null.
     */
    String Academy_Product_Pitched="";
    String CampaignName="";
    String College="";
    String EducationBackground="";
    String InterestedJobIn="";
    String LinkedInProfileLink="";
    String MemberName="";
    String OrganisationName="";
    String Timestamp="";

    /**
     * Arguments are taken by position and almost all are Strings, so two swapped values, such as
     * phone and zip, compile without error and land in the wrong fields; callers must match this
     * order exactly.
     */
    public RawServerList(String address, String age, String company, String email, String feedbackId, String feedbackdesc, String feedbackname, String callId, String inputNotes, String isRescheduled, String martialStatus, String name, String notes, String phone, String reason, String status, String title, String zip, ArrayList<OtherNumbers> listOfNumber, String academy_Product_Pitched, String campaignName, String college, String educationBackground, String interestedJobIn, String linkedInProfileLink, String memberName, String organisationName, String timestamp) {
        this.address = address;
        this.age = age;
        this.company = company;
        this.email = email;
        this.feedbackId = feedbackId;
        this.feedbackdesc = feedbackdesc;
        this.feedbackname = feedbackname;
        this.callId = callId;
        this.inputNotes = inputNotes;
        this.isRescheduled = isRescheduled;
        this.martialStatus = martialStatus;
        this.name = name;
        this.notes = notes;
        this.phone = phone;
        this.reason = reason;
        this.status = status;
        this.title = title;
        this.zip = zip;
        this.listOfNumber = listOfNumber;
        // These fields have capitalised names, so they are assigned without this. and do not clash
        // with the lowercase parameters.
        Academy_Product_Pitched = academy_Product_Pitched;
        CampaignName = campaignName;
        College = college;
        EducationBackground = educationBackground;
        InterestedJobIn = interestedJobIn;
        LinkedInProfileLink = linkedInProfileLink;
        MemberName = memberName;
        OrganisationName = organisationName;
        Timestamp = timestamp;
    }

    public String getAcademy_Product_Pitched() {
        return Academy_Product_Pitched;
    }

    public void setAcademy_Product_Pitched(String academy_Product_Pitched) {
        Academy_Product_Pitched = academy_Product_Pitched;
    }

    public String getCampaignName() {
        return CampaignName;
    }

    public void setCampaignName(String campaignName) {
        CampaignName = campaignName;
    }

    public String getCollege() {
        return College;
    }

    public void setCollege(String college) {
        College = college;
    }

    public String getEducationBackground() {
        return EducationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        EducationBackground = educationBackground;
    }

    public String getInterestedJobIn() {
        return InterestedJobIn;
    }

    public void setInterestedJobIn(String interestedJobIn) {
        InterestedJobIn = interestedJobIn;
    }

    public String getLinkedInProfileLink() {
        return LinkedInProfileLink;
    }

    public void setLinkedInProfileLink(String linkedInProfileLink) {
        LinkedInProfileLink = linkedInProfileLink;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getOrganisationName() {
        return OrganisationName;
    }

    public void setOrganisationName(String organisationName) {
        OrganisationName = organisationName;
    }

    /**
     * The timestamp is not parsed here, so its format is whatever the caller stored.
     */
    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing OtherNumbers through the
     * result changes this record.
     */
    public ArrayList<OtherNumbers> getListOfNumber() {
        return listOfNumber;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that list show up here too.
     */
    public void setListOfNumber(ArrayList<OtherNumbers> listOfNumber) {
        this.listOfNumber = listOfNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedbackdesc() {
        return feedbackdesc;
    }

    public void setFeedbackdesc(String feedbackdesc) {
        this.feedbackdesc = feedbackdesc;
    }

    public String getFeedbackname() {
        return feedbackname;
    }

    public void setFeedbackname(String feedbackname) {
        this.feedbackname = feedbackname;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getInputNotes() {
        return inputNotes;
    }

    public void setInputNotes(String inputNotes) {
        this.inputNotes = inputNotes;
    }

    /**
     * The flag is kept as text, so callers compare strings rather than test a boolean; whatever
     * spelling was stored comes back unchanged.
     */
    public String getIsRescheduled() {
        return isRescheduled;
    }

    public void setIsRescheduled(String isRescheduled) {
        this.isRescheduled = isRescheduled;
    }

    public String getMartialStatus() {
        return martialStatus;
    }

    public void setMartialStatus(String martialStatus) {
        this.martialStatus = martialStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
