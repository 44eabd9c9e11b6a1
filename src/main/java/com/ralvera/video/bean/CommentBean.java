package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of video_comment_list.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class CommentBean {

    private String state;
    private List<CommentListBean> comment_list;

    public String getState() {
        return state;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }
}
