package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of video_related_list: the video itself and its related videos.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class ActivityVideoBean {

    private ActivityVideoInfoBean videoinfo;
    private List<RelatedListBean> related_list;

    public ActivityVideoInfoBean getVideoinfo() {
        return videoinfo;
    }

    public List<RelatedListBean> getRelated_list() {
        return related_list;
    }
}
