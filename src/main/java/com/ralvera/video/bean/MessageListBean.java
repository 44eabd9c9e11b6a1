package com.ralvera.video.bean;

/**
 * One message.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class MessageListBean {

    private String id;
    private String title;
    private String icon;
    private String status;
    private String update_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
