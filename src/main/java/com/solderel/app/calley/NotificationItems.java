/*
 * Holds one notification's six text fields: id, headline, description, image, link and date. They
 * are filled by the six-argument constructor or by the setters and read back through the getters.
 * Two getter and setter pairs under other names share fields with the rest: the "Test" pair works
 * on the description and the "ServerId" pair works on the link.
 */
package com.solderel.app.calley;

public class NotificationItems {
    private String notificationId;
    private String notificationHead;
    private String notificationDesc;
    private String notificationImage;
    private  String notificationLink;
    private String notificationdate;


    public NotificationItems() {
    }

    /**
     * Arguments are taken in the order id, head, description, image, link, date, and the fourth
     * one, imagenotifie, is stored as the image.
     */
    public NotificationItems(String notificationId, String notificationHead, String notificationDesc, String imagenotifie,String notificationLink,String notificationdate) {
        this.notificationId = notificationId;
        this.notificationHead = notificationHead;
        this.notificationDesc = notificationDesc;
        this.notificationImage = imagenotifie;
        this.notificationLink = notificationLink;
        this.notificationdate = notificationdate;

    }

    public String getNotificationLink() {
        return notificationLink;
    }

    public void setNotificationLink(String notificationLink) {
        this.notificationLink = notificationLink;


    }

    public String getNotificationdate() {
        return notificationdate;
    }

    public void setNotificationdate(String notificationdate) {
        this.notificationdate = notificationdate;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationHead() {
        return notificationHead;
    }

    public void setNotificationHead(String notificationHead) {
        this.notificationHead = notificationHead;
    }

    /**
     * Reads the description field, so it always returns the same value as getNotificationDesc.
     */
    public String getNotificationTest() {
        return notificationDesc;
    }

    /**
     * Writes the description field, replacing whatever setNotificationDesc or the constructor
     * stored there.
     */
    public void setNotificationTest(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    /**
     * Reads the link field, so a server id and the link share one slot and always read back the
     * same value.
     */
    public String getNotificationServerId() {
        return notificationLink;
    }

    /**
     * Overwrites the link field, which also changes what getNotificationLink returns.
     */
    public void setNotificationServerId(String notificationLink) {
        this.notificationLink = notificationLink;
    }

}
