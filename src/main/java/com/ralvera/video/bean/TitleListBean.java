package com.ralvera.video.bean;

/**
 * A category.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class TitleListBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
