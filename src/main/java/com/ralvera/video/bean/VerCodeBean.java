package com.ralvera.video.bean;

/**
 * Reply of the SMS code request.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class VerCodeBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
