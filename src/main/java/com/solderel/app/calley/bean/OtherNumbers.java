/*
 * Holds one extra phone number for a contact as four strings: an id, the number, a status and a
 * comment. All four are set at construction, and each can be replaced through its setter.
 * RawServerList keeps a list of these for each record. No value is checked, so any field may be
 * null or empty.
 */
package com.solderel.app.calley.bean;

public class OtherNumbers {
    String otherNumberId,otherNumber,otherNumberStatus,otherNumberComment;

    public OtherNumbers(String otherNumberId, String otherNumber,String otherNumberStatus,String otherNumberComment) {
        this.otherNumberId = otherNumberId;
        this.otherNumber = otherNumber;
        this.otherNumberStatus = otherNumberStatus;
        this.otherNumberComment = otherNumberComment;
    }

    public String getOtherNumberStatus() {
        return otherNumberStatus;
    }

    public void setOtherNumberStatus(String otherNumberStatus) {
        this.otherNumberStatus = otherNumberStatus;
    }

    public String getOtherNumberComment() {
        return otherNumberComment;
    }

    public void setOtherNumberComment(String otherNumberComment) {
        this.otherNumberComment = otherNumberComment;
    }

    public String getOtherNumberId() {
        return otherNumberId;
    }

    public void setOtherNumberId(String otherNumberId) {
        this.otherNumberId = otherNumberId;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }
}
