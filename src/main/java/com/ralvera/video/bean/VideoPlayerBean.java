package com.ralvera.video.bean;

/**
 * Reply of video_get_url and video_related_list, read for the video address.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class VideoPlayerBean {

    private String state;
    private ActivityVideoInfoBean videoinfo;

    public String getState() {
        return state;
    }

    public ActivityVideoInfoBean getVideoinfo() {
        return videoinfo;
    }
}
