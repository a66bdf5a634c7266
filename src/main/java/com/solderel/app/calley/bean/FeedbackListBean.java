package com.solderel.app.calley.bean;

import java.util.ArrayList;

/**
 * One selectable row of the after-call screens and filters: a feedback type, a template, a
 * sending profile, a reschedule slot or a call list, as id, heading and description.
 */
public class FeedbackListBean {
    String id, heading, desc;
    ArrayList<FeedbackListBean> subList;

    public FeedbackListBean(String id, String heading, String desc, ArrayList<FeedbackListBean> subList) {
        this.id = id;
        this.heading = heading;
        this.desc = desc;
        this.subList = subList;
    }

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDesc() {
        return desc;
    }
}
