package com.ralvera.video.bean;

import java.util.List;

/**
 * Reply of the follow and fan lists.
 * Gson-mapped: each field is filled from the JSON key of the same name.
 */
public class FriendBean {

    private List<FriendListBean> list;

    public List<FriendListBean> getList() {
        return list;
    }
}
