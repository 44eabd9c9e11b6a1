package com.ralvera.video.bean;

/**
 * One comment.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class CommentListBean {

    private String id;
    private String support;
    private String content;
    private String update_time;
    private String like_status;
    private InfoBean info;

    public String getId() {
        return id;
    }

    public String getSupport() {
        return support;
    }

    public String getContent() {
        return content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public InfoBean getInfo() {
        return info;
    }
}
