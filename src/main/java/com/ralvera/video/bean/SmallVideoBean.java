package com.ralvera.video.bean;

import java.util.List;

/**
 * A list of videos.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class SmallVideoBean {

    private String state;
    private String title;
    private List<SmallListBean> list;

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public List<SmallListBean> getList() {
        return list;
    }
}
