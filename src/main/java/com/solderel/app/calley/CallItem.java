/*
 * Holds one call record as a Serializable set of plain String values, with a getter and setter per
 * field and no logic of its own. Every value is kept as text, including times, duration and the
 * yes/no style flags, so any parsing or comparison happens in the code that reads it. An instance
 * is either built empty and filled through setters, or built in one go through the positional
 * constructor.
 */
package com.solderel.app.calley;

import java.io.Serializable;

/**
 * Java computes the serialization version id from the class's members, so changing its fields or
 * methods changes that id, and objects serialized before the change then fail to deserialize with
 * an InvalidClassException.
 */
public class CallItem implements Serializable {

    /**
     * These are the call and scheduling fields. With the no-argument constructor each one starts
     * as null, so readers must handle null until a setter or the full constructor assigns it.
     */
    private String
            callId,
            callNumber,
            callName,
            status,
            feedback_id,
            feedback_heading,
            feedback_desc,
            notes,
            inputNotes,
            createdate,
            starTime,
            endTime,
            callDuration,
            schduleString,schduleTime,isSchduled,isDND,email;

    /**
     * The lead-profile fields are package-private and start as empty strings rather than null. The
     * full constructor overwrites them with whatever it receives, null included.
     */
    String Academy_Product_Pitched = "",CampaignName = "",College = "",EducationBackground = "",InterestedJobIn = ""
            ,LinkedInProfileLink = "",MemberName = "",OrganisationName = "",Timestamp = "";

    /**
     * Leaves the call fields null and the profile fields empty, for callers that fill the object
     * through setters.
     */
    public CallItem() {

    }

    /**
     * Takes 27 strings by position and copies each into the field of matching meaning. A caller
     * that swaps two arguments compiles fine but stores them in the wrong fields, so keep the
     * argument order in step with this list when adding a field.
     */
    public CallItem(String callId, String callNumber, String callName, String status, String feedback_id, String feedback_heading, String feedback_desc, String notes,
                    String inputNotes, String createdate, String starTime, String endTime, String callDuration, String schdulestring
            ,String schduleTime,String isSchduled,String isDND,String email, String academy_Product_Pitched, String campaignName, String college, String educationBackground, String interestedJobIn, String linkedInProfileLink, String memberName, String organisationName, String timestamp) {
        this.callId = callId;
        this.callNumber = callNumber;
        this.callName = callName;
        this.status = status;
        this.feedback_id = feedback_id;
        this.feedback_heading = feedback_heading;
        this.feedback_desc = feedback_desc;
        this.notes = notes;
        this.inputNotes = inputNotes;
        this.createdate = createdate;
        this.starTime = starTime;
        this.endTime = endTime;
        this.callDuration = callDuration;
        // The lowercase parameter schdulestring feeds the field schduleString.
        this.schduleString=schdulestring;
        this.schduleTime=schduleTime;
        this.isSchduled=isSchduled;
        this.isDND= isDND;
        this.email= email;
        // These fields differ from their parameters only in the case of the first letter, so plain
        // assignments write the fields without needing this.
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
    /**
     * The getters return the stored reference as is. On an instance built empty, a profile getter
     * yields an empty string while a call getter yields null.
     */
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

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returned as stored text, not a boolean, so callers decide which strings count as set.
     */
    public String getIsDND() {
        return isDND;
    }

    public void setIsDND(String isDND) {
        this.isDND = isDND;
    }

    public String getIsSchduled() {
        return isSchduled;
    }

    public void setIsSchduled(String isSchduled) {
        this.isSchduled = isSchduled;
    }

    public String getSchduleString() {
        return schduleString;
    }

    public void setSchduleString(String schduleString) {
        this.schduleString = schduleString;
    }

    public String getSchduleTime() {
        return schduleTime;
    }

    public void setSchduleTime(String schduleTime) {
        this.schduleTime = schduleTime;
    }

    public String getCallId() {
        return callId;
    }
    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }
    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeedback_heading() {
        return feedback_heading;
    }

    public void setFeedback_heading(String feedback_heading) {
        this.feedback_heading = feedback_heading;
    }

    public String getFeedback_desc() {
        return feedback_desc;
    }

    public void setFeedback_desc(String feedback_desc) {
        this.feedback_desc = feedback_desc;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getInputNotes() {
        return inputNotes;
    }

    public void setInputNotes(String inputNotes) {
        this.inputNotes = inputNotes;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getStarTime() {
        return starTime;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }


}
