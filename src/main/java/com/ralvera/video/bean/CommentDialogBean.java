package com.ralvera.video.bean;

/**
 * A plain state/title reply.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class CommentDialogBean {

    private String state;
    private String title;

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
