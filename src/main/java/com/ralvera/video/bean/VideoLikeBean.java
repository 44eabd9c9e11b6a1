package com.ralvera.video.bean;

/**
 * Reply of video_hand and video_comment_hand.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class VideoLikeBean {

    private String state;
    private String status;
    private String title;

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
