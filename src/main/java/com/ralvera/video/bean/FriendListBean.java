package com.ralvera.video.bean;

/**
 * One user of the follow and fan lists.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 * pageType is not from JSON: the adapter writes the list type into it.
 */
public class FriendListBean {

    private String userid;
    private String face;
    private String name;
    private String follow_status;
    public String pageType = "";

    public String getUserid() {
        return userid;
    }

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }
}
