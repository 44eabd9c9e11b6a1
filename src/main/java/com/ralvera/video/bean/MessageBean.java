package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of the message list.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class MessageBean {

    private String title;
    private List<MessageListBean> list;

    public String getTitle() {
        return title;
    }

    public List<MessageListBean> getList() {
        return list;
    }
}
