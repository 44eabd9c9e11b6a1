package com.ralvera.video.bean;

/**
 * The uploader of a video.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class InfoBean {

    private String userid;
    private String name;
    private String face;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
